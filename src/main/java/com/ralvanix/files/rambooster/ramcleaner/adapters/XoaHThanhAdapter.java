/*
 * Builds the list shown once cleaning is done from CleanCompleteBean entries, each drawn by the
 * holder its type selects. getItemViewType returns the bean's type, and onCreateViewHolder turns
 * that into a holder with its own layout. onBindViewHolder then passes the bean to that holder's
 * bindView. The holders are inner classes so they can reach the adapter's click listener, which
 * the other-function buttons call with the id of the pressed button.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.entitys.CleanCompleteBean;
import com.ralvanix.files.rambooster.ramcleaner.viewholders.BaseViewHolder;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

import java.util.List;

/**
 * Each item's type field, one of CleanCompleteBean's TYPE_ constants, picks its layout.
 */
public class XoaHThanhAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Only the most recently created news holder is kept; a second news item replaces this
     * reference.
     */
    private NewsViewHolder mNewsViewHolder;

    /**
     * Receives the id of the pressed button, one of btn_clean, btn_app_lock or btn_app_manager, so
     * one callback serves all three.
     */
    public interface OnItemClickListener {
        void onClick(int viewId);
    }

    /**
     * Read at click time, so it can be set after the list is shown; while it is null, those clicks
     * are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    /**
     * Kept as the caller's list, not a copy, so changes to it show up on the next count or bind.
     */
    private List<CleanCompleteBean> mDatas;

    public XoaHThanhAdapter(Context context, List<CleanCompleteBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CleanCompleteBean.TYPE_CLEAN_INFO:
                // Each layout is inflated against the parent without being attached, which leaves
                // RecyclerView to add the row itself.
                return new CleanInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_complete_clean_info, parent, false));

            case CleanCompleteBean.TYPE_OTHER_FUNCTION:
                return new OtherFunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_complete_other_function, parent, false));

            case CleanCompleteBean.TYPE_AD:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_complete_ad, parent, false));

            case CleanCompleteBean.TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_complete_title, parent, false));

            case CleanCompleteBean.TYPE_NEWS:
                mNewsViewHolder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_complete_news, parent, false));
                return mNewsViewHolder;
            default:
                // Any other type returns null, which RecyclerView rejects, so
                // CleanCompleteBean.type must be one of its TYPE_ constants.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder's bindView only has to handle its own type, because RecyclerView hands back
        // a holder made for this position's view type.
        holder.bindView(mDatas.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning type unchanged is what lets onCreateViewHolder switch on the TYPE_ constants,
        // and items of equal type share recycled holders.
        return mDatas.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is ever bound and mDatas.get is never
        // reached.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // 清理信息
    class CleanInfoViewHolder extends BaseViewHolder<CleanCompleteBean> {

        @BindView(R.id.hint)
        TextView mHint;
        @BindView(R.id.hint_container)
        FrameLayout mHintContainer;
        @BindView(R.id.size_display_view)
        SizeDisplayView mSizeDisplayView;
        @BindView(R.id.iv_tick)
        ImageView mTick;
        @BindView(R.id.tv_has_been_cleaned)
        TextView mTvHasBeenCleaned;
        @BindView(R.id.tv_try_more_function)
        TextView mTvTryMoreFunction;

        public CleanInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(CleanCompleteBean cleanCompleteBean) {
            // Each branch shows its own views and hides the other set, so a recycled holder
            // shows one state only.
            if (cleanCompleteBean.hasBeenCleaned) { // 如果已经被清理完
                mTick.setVisibility(View.VISIBLE);
                mTvHasBeenCleaned.setVisibility(View.VISIBLE);
                mTvTryMoreFunction.setVisibility(View.VISIBLE);
                mSizeDisplayView.setVisibility(View.GONE);
                mHintContainer.setVisibility(View.GONE);
                // Only this text varies per bean in the cleaned state; the tick and the try-more
                // line show whatever the layout holds.
                mTvHasBeenCleaned.setText(cleanCompleteBean.hasBeenCleanedHintText);
            } else {
                mTick.setVisibility(View.GONE);
                mTvHasBeenCleaned.setVisibility(View.GONE);
                mTvTryMoreFunction.setVisibility(View.GONE);
                mSizeDisplayView.setVisibility(View.VISIBLE);
                mHintContainer.setVisibility(View.VISIBLE);
                // The bean's size is handed to SizeDisplayView to display.
                mSizeDisplayView.setSize(cleanCompleteBean.size);
                mHint.setText(cleanCompleteBean.hintText);
            }
        }
    }

    // 其他功能
    class OtherFunctionViewHolder extends BaseViewHolder<CleanCompleteBean> {

        @BindView(R.id.btn_clean)
        TextView mBtnClean;
        @BindView(R.id.btn_app_lock)
        TextView mBtnAppLock;
        @BindView(R.id.btn_app_manager)
        TextView mBtnAppManager;

        /**
         * Binding here also attaches onViewClick below to the three buttons.
         */
        public OtherFunctionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(CleanCompleteBean bean) {
            mBtnClean.setText(bean.otherFunctionText);
            // The icon is a drawable resource id placed above the text, and the zeros leave the
            // other sides empty. Only the clean button's label and icon vary per bean.
            mBtnClean.setCompoundDrawablesWithIntrinsicBounds(0, bean.otherFunctionIcon, 0, 0);
        }

        @OnClick({R.id.btn_clean, R.id.btn_app_lock, R.id.btn_app_manager})
        public void onViewClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(view.getId());
            }
        }
    }

    // 广告
    class AdViewHolder extends BaseViewHolder<CleanCompleteBean> {

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(CleanCompleteBean bean) {
        }
    }

    // 标题
    class TitleViewHolder extends BaseViewHolder<CleanCompleteBean> {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(CleanCompleteBean bean) {

        }
    }

    // 新闻
    class NewsViewHolder extends BaseViewHolder<CleanCompleteBean> {

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindView(CleanCompleteBean bean) {

        }

        class NewsWebViewClient extends WebViewClient {
            /**
             * Returning false keeps each requested page loading inside the same WebView instead of
             * handing it to another app.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        }
    }
}
