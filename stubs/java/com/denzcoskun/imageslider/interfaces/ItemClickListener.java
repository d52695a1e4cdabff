/* Stand-in for the ImageSlider library's tap listener. */
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
