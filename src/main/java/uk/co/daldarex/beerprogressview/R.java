package uk.co.daldarex.beerprogressview;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int beerColor = 2130903120;
		public static final int beerProgress = 2130903121;
		public static final int bubbleColor = 2130903151;
		public static final int bubbleCount = 2130903152;
		public static final int customFont = 2130903299;
		public static final int waveAmplitude = 2130903960;
		public static final int waveBorderRadius = 2130903961;
		public static final int waveBorderWidth = 2130903962;
		public static final int waveMax = 2130903964;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] BeerProgressView = { 2130903120, 2130903121, 2130903151, 2130903152, 2130903960,
				2130903961, 2130903962, 2130903964 };
		public static final int BeerProgressView_beerColor = 0;
		public static final int BeerProgressView_beerProgress = 1;
		public static final int BeerProgressView_bubbleColor = 2;
		public static final int BeerProgressView_bubbleCount = 3;
		public static final int BeerProgressView_waveAmplitude = 4;
		public static final int BeerProgressView_waveBorderRadius = 5;
		public static final int BeerProgressView_waveBorderWidth = 6;
		public static final int BeerProgressView_waveMax = 7;
		public static final int[] TextViewPlus = { 2130903299 };
		public static final int TextViewPlus_customFont = 0;
	}
}
