/*
 * Shows a three-level junk list (headers, second-level items, third-level items) as one flat list,
 * mDatas. Expanding or collapsing a group inserts or removes the child beans in that list.
 * Checkbox clicks push selection down to children and up to parents, and report the total selected
 * size through OnItemClickListener. A separate sticky header view copies the group of the first
 * visible row and is pushed up as the next header scrolls in. setStickyHeader and setRecyclerView
 * must be called before setAllScanFinished, before any scroll, and before header rows are bound,
 * since those paths use the sticky views and the layout manager.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 垃圾清理列表，包括其子项
 */

public class JunkCleanAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Only the currently shown beans, in display order; hidden children stay reachable through
     * their parent's childList, and each bean's parent link walks back up.
     */
    public List<JunkInfoBean> mDatas;
    private Context mContext;
    /**
     * Until true, level-one rows use the scanning layout instead of the selectable header layout.
     */
    private boolean mAllScanFinished;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Index in mDatas of the header the sticky view currently shows; the sticky click handlers act
     * on it.
     */
    private int mCurrentHeaderPosition = 0;
    /**
     * Zero until measured on the first scroll-state change, since the view has no height before
     * layout.
     */
    private int mStickyHeaderHeight;
    /**
     * Last first-visible position seen, so the sticky header is refreshed only when it changes.
     */
    private int mCurrentPosition = 0;

    private LinearLayoutManager mLayoutManager;
    private View mStickyHeader;
    private RecyclerView mRecyclerView;

    private TextView mStickyText;
    private ImageView mStickyArrow;
    private TextView mStickySize;
    private TextView mStickySelectedSize;
    private CheckBox mStickyCheckBox;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER_SCANNING = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_SECOND = 2;
    public static final int ITEM_TYPE_THIRD = 3;

    /**
     * The caller's list is kept, not copied, and sorted in place by the beans' natural order, so
     * the caller sees the reordering and later expand and collapse edits.
     */
    public JunkCleanAdapter(Context context, List<JunkInfoBean> datas) {
        mContext = context;
        mDatas = datas;
        Collections.sort(mDatas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER_SCANNING){
            return new ScanningHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_junk_list_header_scanning,parent,false));
        } else if (viewType == ITEM_TYPE_HEADER){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_junk_list_header,parent,false);

            // The holder is final so the click listener can ask it for its current position at
            // click time rather than the position at creation.
            final HeaderViewHolder holder = new HeaderViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("hhh","header click");
                    onHeaderClick(holder.getLayoutPosition());
                }
            });
            return holder;

        } else if (viewType == ITEM_TYPE_SECOND){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_junk_list_second,parent,false);
            final SecondItemViewHodler holder = new SecondItemViewHodler(itemView);
            // Whole-row click on a second-level item toggles its expansion; items with a null
            // childList only report the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkInfoBean info = mDatas.get(holder.getLayoutPosition());
                    if (info.childList != null){
                        info.isExpand = !info.isExpand;
                        if (info.isExpand){
                            // Inserts the children right after the clicked row, so they appear
                            // under their parent without a re-sort.
                            mDatas.addAll(holder.getLayoutPosition()+1,info.childList);
                        } else {
                            // removeAll drops every element equal to a child, wherever it sits in
                            // the list.
                            mDatas.removeAll(info.childList);
                        }
                        notifyDataSetChanged();
                        // Expansion can change which row is first visible, so the sticky header is
                        // recomputed after the change.
                        updateStickyHeader();
                    }
                    // Reported even when the item has no children to toggle.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick();
                    }
                }
            });
            return holder; //二级列表

        } else {
            return new ThirdItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_junk_list_third,parent,false)); //三级列表
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder fills itself from the bean at this position; the bean's level decides the
        // holder type.
        holder.bindView(mDatas.get(position));
    }

    @Override
    public int getItemViewType(int position){
        // Anything below the second level is treated as third level.
        JunkInfoBean info = mDatas.get(position);
        // Example: a level-one bean at position 0 gives ITEM_TYPE_HEADER_SCANNING (0) before
        // setAllScanFinished(true), and ITEM_TYPE_HEADER (1) after.
        if (info.level == JunkInfoBean.LEVEL_ONE){
            return mAllScanFinished? ITEM_TYPE_HEADER : ITEM_TYPE_HEADER_SCANNING;
        }else if (info.level == JunkInfoBean.LEVEL_TWO) {
            return ITEM_TYPE_SECOND;
        }else {
            return ITEM_TYPE_THIRD;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null? 0 : mDatas.size();
    }

    /**
     * Toggles a header's group; position must index a first-level bean whose childList is non-null.
     */
    private void onHeaderClick(int position){
        JunkInfoBean info = mDatas.get(position);
        // 这里的 info 是 101 的 header; 展开时同时加入已展开的二级项下的三级列表
        info.isExpand = !info.isExpand;
        // Expanding appends the second-level beans, plus the third-level beans of any second-level
        // item already expanded. The sort then puts the whole list back in the beans' natural
        // order.
        if (info.isExpand){

            mDatas.addAll(info.childList);
            for (JunkInfoBean second : info.childList){
                if (second.childList != null && second.isExpand){
                    mDatas.addAll(second.childList);
                }
            }
            Collections.sort(mDatas);
        } else {
            // Collapsing removes all grandchildren whether or not their parent was expanded;
            // removing beans that are not in the list has no effect.
            mDatas.removeAll(info.childList);
            for (JunkInfoBean second : info.childList){
                if (second.childList != null){
                    mDatas.removeAll(second.childList);
                }
            }
        }

        // The sticky header is not refreshed here directly; a header row bound while the sticky
        // view is visible refreshes it.
        notifyDataSetChanged();

        if (mOnItemClickListener != null){
            mOnItemClickListener.onHeaderClick();
        }
    }

    /**
     * Flips a header's selection and copies the new state to every second- and third-level bean
     * under it, clearing the partial flag. Example: a partly selected, unselected header becomes
     * fully selected with all descendants checked. The header's childList must be non-null.
     */
    private void onHeaderSelect(int position) {
        JunkInfoBean info = mDatas.get(position);
        info.isSelected = !info.isSelected;
        info.isPartialSelected = false;
        for (JunkInfoBean second : info.childList){
            second.isSelected = info.isSelected;
            if (second.childList != null){
                for (JunkInfoBean third : second.childList){
                    third.isSelected = info.isSelected;
                }
            }
        }
        // The callers refresh the sticky header themselves; the sticky checkbox handler does it
        // after this call.
        notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onSelect(getSelectedSize());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sums the sizes of selected leaves under each level-one bean in mDatas. A second-level bean
     * counts on its own only when it has no children; otherwise only its selected third-level
     * beans count. Example: second A (10 bytes, selected, no children) and second B with thirds of
     * 5 (selected) and 7 (not) give 15. B's own flag is ignored.
     */
    private long getSelectedSize(){
        long selectedSize = 0;
        for (JunkInfoBean header : mDatas){
            if (header.level == JunkInfoBean.LEVEL_ONE) { // 只从 101 的 header 统计, 否则 selectedSize 会重复计算
                // Every level-one bean must have a non-null childList, or this loop throws.
                for (JunkInfoBean second : header.childList) {
                    if (second.childList != null) {
                        for (JunkInfoBean third : second.childList) {
                            if (third.isSelected) {
                                selectedSize += third.size;
                            }
                        }
                    } else {
                        if (second.isSelected) {
                            selectedSize += second.size;
                        }
                    }
                }
            }
        }
        return selectedSize;
    }

    /**
     * Switches headers to the selectable layout, shows the sticky header, and inserts every child
     * of each bean in mDatas. Each bean present must have a non-null childList.
     */
    public void setAllScanFinished(boolean finished) {
        mAllScanFinished = finished;
        mStickyHeader.setVisibility(View.VISIBLE);
        updateStickyHeader();
        List<JunkInfoBean> list = new ArrayList<>();
        // Children are gathered into a separate list first, because adding to mDatas while
        // iterating it would throw ConcurrentModificationException.
        for (JunkInfoBean parent : mDatas) {
            list.addAll(parent.childList);
        }
        mDatas.addAll(list);
        // The sort moves the appended children into place by the beans' natural order, then every
        // row is rebound.
        Collections.sort(mDatas);
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The RecyclerView must already have a LinearLayoutManager, or this cast throws; the
        // first-visible queries below depend on it.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Retried on each state change until the measured height is non-zero.
                if (mStickyHeaderHeight == 0) {
                    mStickyHeaderHeight = mStickyHeader.getHeight();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 找到第一个可见项之后的下一个 header, 它靠近顶部时把 Sticky Header 往上推
                View nextHeaderView = null;
                // Looks for the first header after the first visible row; findViewByPosition gives
                // null if that header is not laid out, which leaves the sticky header at y 0.
                for (int i = mLayoutManager.findFirstVisibleItemPosition() + 1;i < mDatas.size(); i++){
                    if (mDatas.get(i).level == JunkInfoBean.LEVEL_ONE){
                        nextHeaderView = mLayoutManager.findViewByPosition(i);
                        break;
                    }
                }

                if (nextHeaderView != null){
                    // Example: height 120 and next header top 80 give setY(-40), so the next
                    // header appears to push the sticky one out. While the height is still 0, this
                    // holds only once the next header's top reaches 0.
                    if (nextHeaderView.getTop() <= mStickyHeaderHeight){
                        mStickyHeader.setY(-(mStickyHeaderHeight - nextHeaderView.getTop()));
                    } else {
                        mStickyHeader.setY(0);
                    }
                } else {
                    mStickyHeader.setY(0);
                }


                // update sticky header

                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()){
                    // Refreshing only on a change of first visible row keeps per-pixel scroll
                    // events from rebuilding the sticky contents.
                    mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition();
                    updateStickyHeader();
                }

            }
        });
    }

    /**
     * Expects the same child ids as the header row layout (text, arrow, size, selected_size,
     * check_box).
     */
    public void setStickyHeader(View stickyHeader) {
        mStickyHeader = stickyHeader;
        mStickyText = (TextView) mStickyHeader.findViewById(R.id.text);
        mStickyArrow = (ImageView) mStickyHeader.findViewById(R.id.arrow);
        mStickySize = (TextView) mStickyHeader.findViewById(R.id.size);
        mStickySelectedSize = (TextView) mStickyHeader.findViewById(R.id.selected_size);
        mStickyCheckBox = (CheckBox) mStickyHeader.findViewById(R.id.check_box);

        // Clicking the sticky bar expands or collapses the group it currently shows, found through
        // mCurrentHeaderPosition.
        mStickyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("hhh","Sticky Header");
                onHeaderClick(mCurrentHeaderPosition);
            }
        });

        mStickyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderSelect(mCurrentHeaderPosition);
                updateStickyHeader(); // 只 notifyDataSetChanged() 不会刷新 Sticky Header
            }
        });
    }


    /**
     * 更新Sticky Header的状态
     */
    private void updateStickyHeader(){
        // Gives -1 (RecyclerView.NO_POSITION) when nothing is visible, which the next check skips.
        mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (mCurrentPosition >= 0){
            // Walks the bean's parent links up to its level-one header, so the sticky bar shows
            // the group the top row belongs to.
            JunkInfoBean info = mDatas.get(mCurrentPosition);
            if (info.level == JunkInfoBean.LEVEL_ONE){
                updateStickyHeader(info);
            } else if (info.level == JunkInfoBean.LEVEL_TWO){
                updateStickyHeader(info.parent);
            } else {
                updateStickyHeader(info.parent.parent);
            }
        }
    }


    /**
     * Fills the sticky header from a first-level bean and records that bean's index for the sticky
     * click handlers.
     */
    private void updateStickyHeader(JunkInfoBean info){

        // 获取 info 在 mDatas 的下标
        mCurrentHeaderPosition = mDatas.indexOf(info);

        mStickyText.setText(info.text);

        if (info.isExpand){
            mStickyArrow.setImageResource(R.drawable.arrow_expand);
        } else {
            mStickyArrow.setImageResource(R.drawable.arrow_collapse);
        }

        // Totals are worked out the same way as in HeaderViewHolder.bindView, so the sticky bar
        // and the header row show the same numbers.
        long size = 0;
        long selectedSize = 0;
        for (JunkInfoBean second : info.childList){
            if (second.childList != null){
                for (JunkInfoBean third : second.childList) {
                    size += third.size;
                    // Selection is taken from each third-level item, as in getSelectedSize.
                    if (third.isSelected){
                        selectedSize += third.size;
                    }
                }
            } else {
                size += second.size;
                if (second.isSelected){
                    selectedSize += second.size;
                }
            }
        }
        mStickySize.setText(Formatter.formatFileSize(mContext,size));
        mStickySelectedSize.setText(mContext.getString(R.string.has_selected) + Formatter.formatFileSize(mContext,selectedSize));

        // Three checkbox states: fully selected, partial (the indeterminate drawable, checked
        // state left unchanged), or unselected.
        if (info.isSelected){
            mStickyCheckBox.setButtonDrawable(R.drawable.check_box_selector);
            mStickyCheckBox.setChecked(info.isSelected);
        } else if (info.isPartialSelected){
            mStickyCheckBox.setButtonDrawable(R.drawable.check_box_indeterminate);
        } else {
            mStickyCheckBox.setButtonDrawable(R.drawable.check_box_selector);
            mStickyCheckBox.setChecked(info.isSelected);
        }

    }


    /**
     * 三级列表样式
     */
    class ThirdItemViewHolder extends BaseViewHolder<JunkInfoBean>{
        @BindView(R.id.check_box)
        CheckBox mCb;
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.text)
        TextView mText;
        public ThirdItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.check_box)
        public void onViewClicked(View view){
            // Flips this leaf, then works out its second-level parent and its header from all
            // their children.
            JunkInfoBean info = mDatas.get(getLayoutPosition());
            info.isSelected = !info.isSelected;

            // The parent is selected only if every sibling, this one included, is selected.
            boolean isSecondSelected = true;

            for (JunkInfoBean tmpInfo : info.parent.childList){
                if (!tmpInfo.isSelected) {
                    isSecondSelected = false;
                }
            }
            info.parent.isSelected = isSecondSelected;

            boolean isHeaderSelected = true;
            boolean isHeaderPartialSelected = false;

            // Example: seconds A (selected) and B (not, with one selected third) give
            // isHeaderSelected false and isHeaderPartialSelected true.
            for (JunkInfoBean temInfo : info.parent.parent.childList){
                if (temInfo.isSelected) {
                    isHeaderPartialSelected = true;
                }else {
                    isHeaderSelected = false;
                }
                // A selected third-level item also makes its header partly selected.
                if (temInfo.childList != null) {
                    for (JunkInfoBean third : temInfo.childList) {
                        isHeaderPartialSelected |= third.isSelected;
                    }
                }
            }

            // A fully selected header shows the normal checked box, not the partial one.
            if (isHeaderSelected){
                isHeaderPartialSelected = false;
            }

            info.parent.parent.isSelected = isHeaderSelected;
            info.parent.parent.isPartialSelected = isHeaderPartialSelected;
            notifyDataSetChanged();
            updateStickyHeader();
            if (mOnItemClickListener != null){
                mOnItemClickListener.onSelect(getSelectedSize());
            }
        }

        @Override
        public void bindView(JunkInfoBean info) {
            mText.setText(info.text);
            mSize.setText(Formatter.formatFileSize(mContext,info.size));

            if (info.icon != null) {
                mIcon.setImageDrawable(info.icon);
            } else {
                mIcon.setImageResource(R.mipmap.ic_launcher);
            }

            // INVISIBLE, not GONE, keeps the checkbox's space so row text lines up whether or not
            // the item can be selected.
            if (info.isSelectable){
                mCb.setVisibility(View.VISIBLE);
                mCb.setChecked(info.isSelected);
            }else {
                mCb.setVisibility(View.INVISIBLE);
            }
        }
    }


        /**
         * 顶部 header bar 样式
         * 返回第 101 项的样式
         */
    class ScanningHeaderViewHolder extends BaseViewHolder<JunkInfoBean>{

        @BindView(R.id.pb)
        ProgressBar mPb;
        @BindView(R.id.finished)
        ImageView mFinished;
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.text)
        TextView mText;

        public ScanningHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindView(JunkInfoBean info) {
            mText.setText(info.text);

            // Each of the four sections has its own icon and tint; other ids keep whatever icon
            // the recycled view already had.
            switch (info.sectionId){
                case JunkInfoBean.SECTION_ID_CACHE:
                    mIcon.setImageResource(R.drawable.baseline_cached_black_24);
                    mIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.colorAccent));
                    break;
                case JunkInfoBean.SECTION_ID_RESIDUAL:
                    mIcon.setImageResource(R.drawable.baseline_bug_report_black_24);
                    mIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.redcolor));
                    break;
                case JunkInfoBean.SECTION_ID_APK:
                    mIcon.setImageResource(R.drawable.baseline_android_black_24);
                    mIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.drak_grey));
                    break;

                case JunkInfoBean.SECTION_ID_MEMORY:
                    mIcon.setImageResource(R.drawable.baseline_memory_black_24);
                    mIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.rim_color));
                    break;

                default:
                    break;
            }

            // Shows a spinner while the section scans and a finished mark once it is done.
            if (info.isScanFinished){
                mPb.setVisibility(View.GONE);
                mFinished.setVisibility(View.VISIBLE);
            } else {
                mPb.setVisibility(View.VISIBLE);
                mFinished.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 二级列表样式
     * 返回 type 102 的样式
     */
    class SecondItemViewHodler extends BaseViewHolder<JunkInfoBean>{

        @BindView(R.id.check_box)
        CheckBox mCb;
        @BindView(R.id.expandable)
        ImageView mExpandable;
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.text)
        TextView mText;

        public SecondItemViewHodler(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

        @OnClick(R.id.check_box)
        public void onViewClicked(View view){
            // Flips this item, sets its header's full and partial flags from all its siblings,
            // then copies the new state down to its own children.
            JunkInfoBean info = mDatas.get(getLayoutPosition());
            info.isSelected = !info.isSelected;
            boolean isAllSelected = true;
            boolean isPartialSelected = false;
            for (JunkInfoBean tmp : info.parent.childList){
                if (tmp.isSelected){
                    isPartialSelected = true;
                } else {
                    isAllSelected = false;
                }
            }
            // Example: three siblings with one selected give partial true, selected false; all
            // three selected give selected true, partial false.
            info.parent.isPartialSelected = isAllSelected ? false : isPartialSelected;
            info.parent.isSelected = isAllSelected;

            // Children take the parent's new state so getSelectedSize, which counts only leaves,
            // follows this click.
            if (info.childList != null){
                for (JunkInfoBean tmp : info.childList){
                    tmp.isSelected = info.isSelected;
                }
            }

            notifyDataSetChanged();
            updateStickyHeader();
            if (mOnItemClickListener != null){
                mOnItemClickListener.onSelect(getSelectedSize());
            }
        }

        @Override
        public void bindView(JunkInfoBean info) {
            mText.setText(info.text);
            mSize.setText(Formatter.formatFileSize(mContext,info.size));
            mIcon.setImageDrawable(info.icon);
            mCb.setChecked(info.isSelected);

            // The expand marker shows only for a collapsed item that has children.
            if (info.childList != null && !info.isExpand) {
                mExpandable.setVisibility(View.VISIBLE);
            } else {
                mExpandable.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 顶部 header bar 样式
     * 到这步是确定 其type值 == 101
     */
    class HeaderViewHolder extends BaseViewHolder<JunkInfoBean>{

        @BindView(R.id.arrow)
        ImageView mArrow;
        @BindView(R.id.check_box)
        CheckBox mCb;
        @BindView(R.id.selected_size)
        TextView mSelectedSize;
        @BindView(R.id.size)
        TextView mSize;
        @BindView(R.id.text)
        TextView mText;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }


        @OnClick(R.id.check_box)
        public void onViewClicked(View view){
            onHeaderSelect(getLayoutPosition());
        }

        @Override
        public void bindView(JunkInfoBean info) {
            // Each bind of a header refreshes the sticky bar while it is shown, which keeps it in
            // step after notifyDataSetChanged.
            if (mStickyHeader.getVisibility() == View.VISIBLE) {
                updateStickyHeader();
            }
            mText.setText(info.text);

            long size = 0;
            long selectedSize = 0;

            // The total covers all leaves of the group; a second-level item counts its own size
            // only when it has no children.
            for (JunkInfoBean secondInfo : info.childList){
                if (secondInfo.childList != null){
                    for (JunkInfoBean thirdInfo : secondInfo.childList){
                        size += thirdInfo.size;
                        // 选中的三级项计入 selectedSize
                        if (thirdInfo.isSelected){
                            selectedSize += thirdInfo.size;
                        }
                    }
                } else {
                    size += secondInfo.size;
                    if (secondInfo.isSelected){
                        selectedSize += secondInfo.size;
                    }
                }
            }

            mSize.setText(Formatter.formatFileSize(mContext,size));
            mSelectedSize.setText(mContext.getString(R.string.has_selected) + Formatter.formatFileSize(mContext,selectedSize));

            if (info.isExpand){
                mArrow.setImageResource(R.drawable.arrow_expand);
            } else {
                mArrow.setImageResource(R.drawable.arrow_collapse);
            }

            // Same three checkbox states as the sticky header: checked, indeterminate drawable for
            // partial, or unchecked.
            if (info.isSelected){
                mCb.setButtonDrawable(R.drawable.check_box_selector);
                mCb.setChecked(info.isSelected);
            } else if (info.isPartialSelected){
                mCb.setButtonDrawable(R.drawable.check_box_indeterminate);
            } else {
                mCb.setButtonDrawable(R.drawable.check_box_selector);
                mCb.setChecked(info.isSelected);
            }

        }
    }

    /**
     * onHeaderClick fires after a group toggles, onSelect after any selection change with the new
     * total in bytes, and onItemClick on any second-level row click.
     */
    public interface OnItemClickListener{
        void onHeaderClick();
        void onSelect(long selectedSize);
        void onItemClick();
    }
}
