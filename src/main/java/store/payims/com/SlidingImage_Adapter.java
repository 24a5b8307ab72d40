/*
 * Supplies ViewPager pages from a list of drawable resource ids. When the pager asks for a
 * position, it makes a centre-cropped ImageView for that position and adds it to the container,
 * then removes it when the pager drops it. The page view itself is the key object handed back to
 * the pager.
 */
package store.payims.com;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One carousel page per drawable id of the list.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    Context context;
    ArrayList<Integer> images;

    public SlidingImage_Adapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with the addView in instantiateItem, so the container does not keep pages the
        // pager has released.
        container.removeView((View) object);
    }
}
