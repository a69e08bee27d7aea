/*
 * Shows one EvidenceFile as a full-screen image that fits inside the view. The file travels in the
 * fragment arguments as a Parcelable, so it survives the fragment being recreated. At view
 * creation, a file that is on the server with no local copy is loaded through GlideHelper by its
 * id, and any other file is loaded from its local path.
 */
package com.jalnetec.copyright.android.component.photoview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.utils.GlideHelper;

import java.io.File;

/**
 * One evidence image, full screen: the local copy, or the server's file while there is none.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String KEY_FILE = "key_file";

    public static ImagePreviewFragment newInstance(EvidenceFile file) {
        Bundle args = new Bundle();
        // The file is written through EvidenceFile's Parcelable fields, so all five of them reach
        // onCreateView.
        args.putParcelable(KEY_FILE, file);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code with no layout; FIT_CENTER scales the whole image to fit
        // without cropping.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fragment must be made through newInstance, or the arguments are null.
        EvidenceFile file = getArguments().getParcelable(KEY_FILE);
        if (file.isRemote()) {
            // a server file not yet on this device comes from the server
            GlideHelper.loadImage(getContext(), imageView, file.getPath());
        } else {
            // Covers both a file on this device and the downloaded copy of a server file;
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(new File(file.getPathWrapper())).into(imageView);
        }
        return imageView;
    }
}
