/*
 * Shows a list of evidence files as swipeable pages, opening at a chosen page. newInstance packs
 * the start position and the list into the fragment arguments, and onCreate unpacks them into
 * fields. initView runs after onCreate and builds the pager from those fields, with one preview
 * fragment per file.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.component.photoview.ImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends BaseSimpleFragment {

    private final static String IMAGE_POSITION = "position";
    private final static String IMAGE_ITEM = "item";

    /**
     * Filled only from the arguments in onCreate; it stays null if no arguments were set.
     */
    private ArrayList<EvidenceFile> mItems;
    private int mPosition;

    public static ImagePagerFragment newInstance(int position, ArrayList<EvidenceFile> list) {
        Bundle args = new Bundle();
        args.putInt(IMAGE_POSITION, position);
        args.putParcelableArrayList(IMAGE_ITEM, list);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_pager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt(IMAGE_POSITION);
            mItems = bundle.getParcelableArrayList(IMAGE_ITEM);
        }
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(v -> pop());
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager nests the page fragments inside this fragment, so they follow
        // its lifecycle rather than the activity's.
        viewPager.setAdapter(new InnerAdapter(getChildFragmentManager(), mItems));
        // Jumps to the page the caller picked; for example, position 2 opens the third file.
        viewPager.setCurrentItem(mPosition);
    }

    private static class InnerAdapter extends FragmentPagerAdapter {
        private List<EvidenceFile> list;

        public InnerAdapter(FragmentManager fm, ArrayList<EvidenceFile> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a page's fragment doesn't yet exist in the
            // manager; later visits reuse the stored fragment.
            return ImagePreviewFragment.newInstance(list.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so getItem is never asked to read from it.
            return list == null ? 0 : list.size();
        }
    }
}
