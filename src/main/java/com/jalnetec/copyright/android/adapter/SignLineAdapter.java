/*
 * Draws the signing timeline of a contract, one row per Contact: a step icon, connector lines,
 * signer name and account, status text and, for signed rows, on-chain details. setContractInfo
 * must be called before the first bind, because every bind reads the contract status to choose the
 * row style; setItems swaps the list and redraws. onCreateViewHolder loads the shared drawables,
 * colors and date format into fields that onBindViewHolder then reads. Clicks are forwarded
 * through MyViewHolder to one OnItemClickListener with the position stored at bind time.
 */
package com.jalnetec.copyright.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.ChainResult;
import com.jalnetec.copyright.android.bean.Contact;
import com.jalnetec.copyright.android.bean.ContractInfo;
import com.jalnetec.copyright.android.bean.ContractTypeEnum;
import com.jalnetec.copyright.android.utils.TimeUtils;
import com.github.vipulasri.timelineview.TimelineView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 签署流程
 */
public class SignLineAdapter extends RecyclerView.Adapter<SignLineAdapter.MyViewHolder> {

    /**
     * Signers in timeline order; a null list counts as empty.
     */
    private List<Contact> list;
    /**
     * drawable1 and drawable3 mark completed steps, drawable2 and drawable4 pending ones. The
     * first of each pair is used only for row 0.
     */
    private Drawable drawable1;
    private Drawable drawable2;
    private Drawable drawable3;
    private Drawable drawable4;
    private Drawable shareDrawable;
    /**
     * completeColor paints the connectors of finished rows, and color (a light gray) paints those
     * of pending rows.
     */
    private int completeColor;
    private int color;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Its status overrides each signer's own status when rows are styled.
     */
    private ContractInfo contractInfo;

    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setContractInfo(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }

    public void setItems(List<Contact> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These resources are reloaded for every new holder and overwrite the shared fields;
        // onBindViewHolder reads whichever were set last.
        context = parent.getContext();
        drawable1 = ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_step_send_enabled);
        drawable2 = ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_step_send_normal);
        drawable3 = ContextCompat.getDrawable(parent.getContext(), R.drawable.shape_oval_enabled);
        drawable4 = ContextCompat.getDrawable(parent.getContext(), R.drawable.shape_oval_normal);
        shareDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_menu_share);
        completeColor = ContextCompat.getColor(parent.getContext(), R.color.colorAccent);
        color = Color.parseColor("#cccccc");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_sign_line, parent, false);
        // Year/month/day with 24-hour time, used for every date shown in the rows.
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return new MyViewHolder(view, viewType, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Contact item = list.get(position);
        holder.tvName.setText(item.getSignerName());
        // The phone wins; the email is shown only when the phone is null or empty.
        holder.tvAccount.setText(
                TextUtils.isEmpty(item.getAccountPhone())
                        ? item.getAccountEmail()
                        : item.getAccountPhone());
        // Stored for click callbacks; it keeps this bind-time index until the row is bound again.
        holder.position = position;
        String contractStatus = contractInfo.getContractStatus();
        // valueOf throws on a status string that names no constant, and on null.
        ContractTypeEnum statusEnum = ContractTypeEnum.valueOf(contractStatus);
        String signStatus = item.getSignStatus();
        // Branch order sets priority. A cancelled contract marks every row cancelled whatever the
        // signer did, then come a rejecting signer, a signed one and an empty status. A status
        // matching none of these runs no branch and leaves the views as last bound.
        if (statusEnum == ContractTypeEnum.cancelled) {
            holder.tvType.setText("已撤销");
            // Clears the share icon that a pending row may have left on a recycled view.
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.status_4));
            // The cancellation time is a millisecond string; Long.parseLong throws
            // NumberFormatException if it is null or not numeric.
            holder.tvDate.setText(TimeUtils.millis2String(Long.parseLong(contractInfo.getCancelUpchainBeginTime()), simpleDateFormat));
            // Chain details apply only to signed rows, so all ten title and value views are
            // hidden.
            holder.tvHashTitle.setVisibility(View.GONE);
            holder.tvHash.setVisibility(View.GONE);
            holder.tvIdTitle.setVisibility(View.GONE);
            holder.tvId.setVisibility(View.GONE);
            holder.tvBlockHeightTitle.setVisibility(View.GONE);
            holder.tvBlockHeight.setVisibility(View.GONE);
            holder.tvTransHashTitle.setVisibility(View.GONE);
            holder.tvTransHash.setVisibility(View.GONE);
            holder.tvSignTitle.setVisibility(View.GONE);
            holder.tvSign.setVisibility(View.GONE);
            // Row 0 gets the send-style icon and no top connector, since nothing precedes it.
            // Later rows get the oval and a visible top line.
            holder.ivStep.setImageDrawable(position == 0 ? drawable1 : drawable3);
            holder.stepTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.stepLine.setBackgroundColor(completeColor);
            holder.stepTop.setBackgroundColor(completeColor);
        } else if (TextUtils.equals("rejected", signStatus)) {
            holder.tvType.setText("已拒签");
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.status_2));
            // Uses the contract's rejection time, so every rejected row shows the same date.
            holder.tvDate.setText(TimeUtils.millis2String(Long.parseLong(contractInfo.getRejectUpchainnBeginTime()), simpleDateFormat));
            holder.tvHashTitle.setVisibility(View.GONE);
            holder.tvHash.setVisibility(View.GONE);
            holder.tvIdTitle.setVisibility(View.GONE);
            holder.tvId.setVisibility(View.GONE);
            holder.tvBlockHeightTitle.setVisibility(View.GONE);
            holder.tvBlockHeight.setVisibility(View.GONE);
            holder.tvTransHashTitle.setVisibility(View.GONE);
            holder.tvTransHash.setVisibility(View.GONE);
            holder.tvSignTitle.setVisibility(View.GONE);
            holder.tvSign.setVisibility(View.GONE);
            holder.ivStep.setImageDrawable(position == 0 ? drawable1 : drawable3);
            holder.stepTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.stepLine.setBackgroundColor(completeColor);
            holder.stepTop.setBackgroundColor(completeColor);
        } else if (TextUtils.equals("signed", signStatus)) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvType.setText("已签署");
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // Signed rows use the signer's own completion time rather than a contract-wide one.
            holder.tvDate.setText(TimeUtils.millis2String(Long.parseLong(item.getUpChainCompletedTime()), simpleDateFormat));
            holder.tvHashTitle.setVisibility(View.VISIBLE);
            holder.tvHash.setVisibility(View.VISIBLE);
            holder.tvIdTitle.setVisibility(View.VISIBLE);
            holder.tvId.setVisibility(View.VISIBLE);
            holder.tvBlockHeightTitle.setVisibility(View.VISIBLE);
            holder.tvBlockHeight.setVisibility(View.VISIBLE);
            holder.tvTransHashTitle.setVisibility(View.VISIBLE);
            holder.tvTransHash.setVisibility(View.VISIBLE);
            holder.tvSignTitle.setVisibility(View.VISIBLE);
            holder.tvSign.setVisibility(View.VISIBLE);
            holder.tvHash.setText(item.getFileHash());

            ChainResult upChainResultData = item.getUpChainResultData();
            // Without chain result data, the three fields are blanked so that a recycled row shows
            // no stale values.
            if (upChainResultData != null) {
                holder.tvId.setText(upChainResultData.getData().getUser());
                // setFlags replaces all paint flags with the underline flag, which clears
                // anti-aliasing; the next line turns it back on.
                holder.tvTransHash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tvTransHash.getPaint().setAntiAlias(true);
                holder.tvTransHash.setText(upChainResultData.getTransactionHash());
                holder.tvBlockHeight.setText(upChainResultData.getBlockNumber());
            } else {
                holder.tvId.setText("");
                holder.tvTransHash.setText("");
                holder.tvBlockHeight.setText("");
            }
            holder.tvSign.setText(item.getUserSign());
            holder.ivStep.setImageDrawable(position == 0 ? drawable1 : drawable3);
            holder.stepTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.stepLine.setBackgroundColor(completeColor);
            holder.stepTop.setBackgroundColor(completeColor);
        } else if (TextUtils.isEmpty(signStatus)) {
            holder.tvType.setText("待签署");
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, shareDrawable, null);
            holder.tvDate.setText("");
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.status_3));
            holder.tvHashTitle.setVisibility(View.GONE);
            holder.tvHash.setVisibility(View.GONE);
            holder.tvIdTitle.setVisibility(View.GONE);
            holder.tvId.setVisibility(View.GONE);
            holder.tvBlockHeightTitle.setVisibility(View.GONE);
            holder.tvBlockHeight.setVisibility(View.GONE);
            holder.tvTransHashTitle.setVisibility(View.GONE);
            holder.tvTransHash.setVisibility(View.GONE);
            holder.tvSignTitle.setVisibility(View.GONE);
            holder.tvSign.setVisibility(View.GONE);
            holder.ivStep.setImageDrawable(position == 0 ? drawable2 : drawable4);
            holder.stepTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.stepLine.setBackgroundColor(color);
            // Row 0's top connector is invisible anyway, so only later rows recolor it.
            if (position != 0) holder.stepTop.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is computed from the position and the item count alone, and RecyclerView keeps
        // rows of different types in separate pools.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public Contact getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * itemClick fires for taps on the signer name, and itemChildClick for taps on the transaction
     * hash.
     */
    public interface OnItemClickListener {
        void itemClick(View view, int position);

        void itemChildClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivStep;
        private final View stepLine;
        private final View stepTop;
        private final TextView tvHashTitle;
        private final TextView tvIdTitle;
        private final TextView tvId;
        private final TextView tvBlockHeightTitle;
        private final TextView tvBlockHeight;
        private final TextView tvTransHashTitle;
        private final TextView tvTransHash;
        private final TextView tvSignTitle;
        private final TextView tvSign;
        private TextView tvName;
        private TextView tvAccount;
        private TextView tvType;
        private TextView tvDate;
        private TextView tvHash;
        private int position;
        private OnItemClickListener onItemClickListener;

        public MyViewHolder(View itemView, int viewType, OnItemClickListener onItemClickListener) {
            super(itemView);
            ivStep = itemView.findViewById(R.id.iv_step);
            stepLine = itemView.findViewById(R.id.iv_step_line);
            stepTop = itemView.findViewById(R.id.iv_step_top);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvType = itemView.findViewById(R.id.tv_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvHashTitle = itemView.findViewById(R.id.tv_hash_title);
            tvHash = itemView.findViewById(R.id.tv_hash);
            tvIdTitle = itemView.findViewById(R.id.tv_id_title);
            tvId = itemView.findViewById(R.id.tv_id);
            tvBlockHeightTitle = itemView.findViewById(R.id.tv_block_height_title);
            tvBlockHeight = itemView.findViewById(R.id.tv_block_height);
            tvTransHashTitle = itemView.findViewById(R.id.tv_trans_hash_title);
            tvTransHash = itemView.findViewById(R.id.tv_trans_hash);
            // Only the transaction hash and the name get this listener, so onClick has to tell
            // just these two apart.
            tvTransHash.setOnClickListener(this);
            tvSignTitle = itemView.findViewById(R.id.tv_sign_title);
            tvSign = itemView.findViewById(R.id.tv_sign);
            this.onItemClickListener = onItemClickListener;
            tvName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any view other than tv_trans_hash that reaches here is the name, which goes to
            // itemClick together with the view.
            if (v.getId() == R.id.tv_trans_hash) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemChildClick(position);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(v, position);
                }
            }
        }
    }
}
