/*
 * Shows the name and formatted size of the file at a given path, with a close label and a
 * to-evidence label. A tap on either is passed with the tapped view to an optional item listener,
 * and then the dialog dismisses.
 */
package com.jalnetec.copyright.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.utils.FileUtils;

import java.io.File;

public class SystemShareDialog extends AppCompatDialog implements View.OnClickListener {

    private TextView mTvToEvidence;
    private TextView mTvToSign;
    private String path;
    private OnItemClickListener onItemClickListener;
    private boolean showSign;

    public SystemShareDialog(Context context, String path) {
        super(context, R.style.MyDialog);
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mime_type);
        TextView tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        // File only wraps the path. A missing file still shows its name, and since File.length
        // returns 0 for a file that does not exist, its size shows as zero.
        File file = new File(path);
        if (null != file) {
            TextView tvFileName = findViewById(R.id.tv_file_name);
            tvFileName.setText(file.getName());
            TextView tvFileLength = findViewById(R.id.tv_file_length);
            tvFileLength.setText(FileUtils.formatFileSize(file.length()));
        }
        mTvToEvidence = findViewById(R.id.tv_to_evidence);

        mTvToEvidence.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it can tell the two labels apart by view ID while
        // the dialog is still showing.
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(v);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
