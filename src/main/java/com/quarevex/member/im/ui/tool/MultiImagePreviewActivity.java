/*
 * Builds a ViewPager in code whose adapter makes one ImageView for each entry of the "images"
 * extra, loaded with Glide. The pager starts at the "position" extra, creates and removes pages as
 * the user swipes, and tapping any page finishes the screen.
 */
package com.quarevex.member.im.ui.tool;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures, swiped one by one: extras "images" (the URLs or paths), "position" (the one
 * shown first) and "change_selected" (callers pass false: nothing to pick). A tap closes it.
 */
public class MultiImagePreviewActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives an empty list, so the pager shows no pages rather than failing on
        // null.
        final List<String> images = getIntent().getSerializableExtra("images") == null ? new ArrayList<String>()
                : (List<String>) getIntent().getSerializableExtra("images");
        ViewPager pager = new ViewPager(this);
        // The pager is not inflated from a layout, so it gets a generated id; Android saves a
        // view's state only when the view has an id.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(MultiImagePreviewActivity.this);
                image.setContentDescription(images.get(position));
                Glide.with(MultiImagePreviewActivity.this).load(images.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so there are pages to move to. The pager clamps an index
        // past the end, e.g. position 5 with 3 images shows the last one.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
