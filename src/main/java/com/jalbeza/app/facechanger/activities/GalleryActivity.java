/*
 * Loads the saved items from ImageHelper.getData and shows them in a grid. If there are none, it
 * shows an empty-state text instead. Tapping a cell opens SecondActivity with option 1 and that
 * item's JSON path, and the banner is enabled in both cases.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.adapters.GridViewAdapter;
import com.jalbeza.app.facechanger.domain.ImageItem;
import com.jalbeza.app.facechanger.helpers.ImageHelper;

import java.util.List;

public class GalleryActivity extends BaseActivity {

    @BindView(R.id.textViewGalleryIsEmpty)
    TextView textViewGalleryIsEmpty;

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.layoutBannerContainer)
    RelativeLayout layoutBannerContainer;

    private GridViewAdapter customGridAdapter;
    private List<ImageItem> imageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        ButterKnife.bind(this);

        imageItems = ImageHelper.getData(this);
        // The result of getData is used directly, so it has to be a list (possibly empty), never
        // null.
        if (imageItems.isEmpty()) {
            textViewGalleryIsEmpty.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            customGridAdapter = new GridViewAdapter(this, R.layout.row_grid, imageItems);
            gridView.setAdapter(customGridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // position indexes imageItems directly, which is correct because the adapter
                    // was built on this same list. FirstActivity's confirm path sends option 0
                    // with a photo path instead.
                    Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
                    intent.putExtra("option", 1);
                    intent.putExtra("jsonpath", imageItems.get(position).getPathJSON());
                    startActivity(intent);
                }
            });
        }

        enableAdmob(layoutBannerContainer);
    }

}
