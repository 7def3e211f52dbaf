/*
 * A RelativeLayout title bar that inflates its own layout into itself and then looks up its child
 * views in onFinishInflate. It has two modes: a normal layout with a back button, a title and a
 * search button, and a search-box layout that is inflated from a ViewStub the first time it is
 * requested. Optional right-hand buttons and the sort selector come from view stubs that are
 * inflated lazily and shared through mRightButtons. Callers can add views to the left and right
 * containers. When the title is not centred, onLayout pads the title so it clears those
 * containers. Both search entry points start an activity through the ACTION_SEARCH intent, limited
 * to this app's package.
 */
package com.solrovia.toolbox.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.commonlib.ui.SortTypeSelectionView;
import com.solrovia.toolbox.R;

import java.util.ArrayList;

/**
 * 标题栏，提供左/右侧自定义按钮容器
 */
public class TitleBar extends RelativeLayout {
    public static final String ACTION_SEARCH = "com.baidu.appsearch.action.SEARCH";
    /**
     * These values go into EXTRA_SEARCH_SRC so the search screen can tell whether the button or
     * the search box opened it.
     */
    public static final String SEARCH_SRC_SEARCHBTN = "search_src_button";
    public static final String SEARCH_SRC_SEARCHBOX = "search_src_input_box";
    public static final String EXTRA_SEARCH_SRC = "search_src";

    private static final boolean DEBUG = false;
    private static final String TAG = "TitleBar";
    private Context mContext = null;
    private ImageView mNaviButton;
    private TextView mTitle;
    private ImageView mSearchButton;
    private ViewGroup mRightButtons = null;

    private ViewGroup mRightTxButtons = null;

    private TextView mTitlebarSearchText;

    private TextView mAnotherTitlebarSearchText;

    private View mTitlebarLayout;

    private ImageView mTitlebarSearchImage;

    /**
     * 自定义左右按钮的容器
     */
    private LinearLayout mLeftContainers;
    private LinearLayout mRightContainers;

    private TextView mRightTxButton = null;

    private ImageView mRightButton;
    private ImageView mSearchBackBtn;
    /**
     * Set to true after the search button is clicked, and reset only through setClickedInAppPage.
     */
    private boolean mClickedInAppPage = false;

    private RelativeLayout titlebarNormalLayout;

    private RelativeLayout titlebarSearchLayout;

    private SortTypeSelectionView mSortTypeView;
    private boolean mIsForeground = false;
    private boolean mIsTitleCenter = true; // 控制标题栏标题居中,默认居中

    /**
     * Turning selection off and then on again restarts the marquee after the title's padding has
     * changed.
     */
    private Runnable startMarquee = new Runnable() {
        @Override
        public void run() {
            mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitle.setSelected(false);
            mTitle.setSelected(true);
        }
    };

    /**
     * The framework calls onFinishInflate only after inflating this view from XML, so a view built
     * in code has to call it here to look up its children.
     */
    public TitleBar(Context context) {
        super(context);
        mContext = context;
        this.inflateLayout();
        onFinishInflate();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        this.inflateLayout();
    }

    private void inflateLayout() {
        Context c = mContext;

        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // search among them.
        inflater.inflate(R.layout.libui_titlebar, this);
    }

    private OnDrawListener mOnDrawListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups are skipped in the layout editor, so the fields stay null there.
        if (!this.isInEditMode()) {
            titlebarNormalLayout = (RelativeLayout) findViewById(R.id.libui_titlebar_normal_layout);
            titlebarSearchLayout = (RelativeLayout) findViewById(R.id.libui_titlebar_search_layout);
            mNaviButton = (ImageView) findViewById(R.id.libui_title_back_btn);
            mNaviButton.setVisibility(VISIBLE);
            mSearchBackBtn = (ImageView) findViewById(R.id.libui_search_back_btn);
            mSearchBackBtn.setVisibility(GONE);
            mSearchBackBtn.setOnClickListener(backClickListener);
            mTitle = (TextView) findViewById(R.id.libui_titlebar_title);
            mSearchButton = (ImageView) findViewById(R.id.libui_titlebar_search_button);
            mNaviButton.setOnClickListener(backClickListener);
            // 左右容器
            mLeftContainers = (LinearLayout) findViewById(R.id.libui_titlebar_left_containers);
            mRightContainers = (LinearLayout) findViewById(R.id.libui_titlebar_right_containers);

            mSearchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startSearch();
                    mClickedInAppPage = true;
                }
            });
        }
    }

    /**
     * Runs only when the title is not centred. The left padding is the largest of the left
     * container width, the back button width and 40 dp, and the right padding is the larger of the
     * right container width and 40 dp. At density 2 with empty containers and a 60 px back button,
     * both paddings are 80 px.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!mIsTitleCenter) {
            float density = getResources().getDisplayMetrics().density;
            int w = mLeftContainers.getWidth();
            int tpl = (int) Math.max(Math.max(w, mNaviButton.getWidth()),
                    40 * density);
            int tpt = mTitle.getPaddingTop();
            w = mRightContainers.getWidth();
            int tpr = (int) Math.max(w, 40 * density);
            int tpb = mTitle.getPaddingBottom();
            // setPadding requests another layout, so the padding is reset only when it changes;
            // this stops layout from repeating without end. The marquee restart is posted so it
            // runs after this layout pass.
            if (tpl != mTitle.getPaddingLeft() || tpr != mTitle.getPaddingRight()) {
                mTitle.setPadding(tpl, tpt, tpr, tpb);
                mTitle.post(startMarquee);
            }
        }
    }

    /**
     * 标题栏标题居中
     *
     * @param center
     *            是否居中
     */
    public void setTitleCenter(boolean center) {
        mIsTitleCenter = center;
        // The padding is worked out in onLayout, so a new layout pass is needed for the change to
        // show.
        this.requestLayout();
    }

    /**
     * Finishes the hosting Activity only when the back button is visible. Because the search back
     * button shares this listener, it also does nothing while the back button is hidden.
     */
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContext instanceof Activity) {
                if (mNaviButton.getVisibility() == View.VISIBLE) {
                    ((Activity) mContext).finish();
                }
            }
        }
    };


    public void setDownloadBtnVisibility(int visibility) {
    }

    public void setClickedInAppPage(boolean initialValue) {
        mClickedInAppPage = initialValue;
    }

    public boolean isClickedInAppcontentPage() {
        return mClickedInAppPage;
    }


    public void setSearchButtonStyle(boolean editTextStyle) {

        if (editTextStyle) {
            mSearchButton.setVisibility(View.GONE);
        } else {
            mSearchButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the shared right-button stub the first time it is needed, then looks up and keeps
     * the icon button. Later calls only change its image.
     */
    public ImageView setupRightImageButton(int iconres) {
        if (mRightButton == null) {
            if (mRightButtons == null) {
                inflateRightButtons();
            }
            mRightButton = (ImageView) this
                    .findViewById(R.id.libui_titlebar_icon_button);
        }
        mRightButton.setImageResource(iconres);
        return mRightButton;
    }

    /**
     * After inflating, the stub removes itself from the hierarchy, so a later lookup returns null
     * and the guard prevents a second inflate.
     */
    private void inflateRightButtons() {
        ViewStub vs = (ViewStub) this
                .findViewById(R.id.libui_titlebar_right_buttons);
        if (vs != null) {
            mRightButtons = (ViewGroup) vs.inflate();
        }
    }

    /**
     * Works the same way as setupRightImageButton, but uses its own text-button stub.
     */
    public TextView setupRightTextButton(int textres) {
        if (mRightTxButton == null) {
            if (mRightTxButtons == null) {
                inflateRightTextButtons();
            }
            mRightTxButton = (TextView) this
                    .findViewById(R.id.libui_txt_titlebar_right_btn);
        }
        mRightTxButton.setText(textres);
        return mRightTxButton;
    }

    private void inflateRightTextButtons() {
        ViewStub vs = (ViewStub) this
                .findViewById(R.id.libui_titlebar_right_text_btn);
        if (vs != null) {
            mRightTxButtons = (ViewGroup) vs.inflate();
        }
    }

    /**
     * The first call inflates the shared right-button stub if needed and initialises the selector
     * with its popup view. Later calls only update the items and the preference name. The listener
     * is replaced on every call.
     */
    public SortTypeSelectionView setUpSortTypeView(LayoutInflater inflater,
                                                   ArrayList<SortTypeSelectionView.SortTypeItem> sorttypes, String preferenceNameToSave,
                                                   SortTypeSelectionView.SortTypeChangedListener listener) {
        if (mSortTypeView == null) {
            if (mRightButtons == null) {
                inflateRightButtons();
            }
            mSortTypeView = (SortTypeSelectionView) mRightButtons
                    .findViewById(R.id.libui_titlebar_sorttype_button);
            mSortTypeView.init(mContext, inflater, sorttypes,
                    preferenceNameToSave,
                    mRightButtons.findViewById(R.id.libui_titlebar_sorttype_view));
        } else {
            mSortTypeView.update(sorttypes, preferenceNameToSave);
        }
        mSortTypeView.setOnSortTypeChangedListener(listener);
        return mSortTypeView;
    }

    // 设置显示区域为搜索框
    public void setTitleBarSearchStyle(boolean isShow, boolean isRemainKeyword,
                                       boolean IsShowBack, OnClickListener startForcodeActivity) {
        // Hides the normal layout, the title and the search button, then shows the search layout,
        // with the search back button shown or hidden as requested.
        if (isShow) {
            titlebarNormalLayout.setVisibility(View.GONE);
            mSearchButton.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            titlebarSearchLayout.setVisibility(View.VISIBLE);
            if (IsShowBack) {
                mSearchBackBtn.setVisibility(VISIBLE);
            } else {
                mSearchBackBtn.setVisibility(GONE);
            }
            // The stub exists only until its first inflate, so the text views and click listeners
            // are bound once. The isRemainKeyword flag and the scanner listener from that first
            // call stay in effect after later calls.
            ViewStub titlebarSearchViewStub = (ViewStub) findViewById(R.id.libui_titlebar_search_style);
            if (titlebarSearchViewStub != null) {
                View titlebarSearch = titlebarSearchViewStub.inflate();
                if (titlebarSearch != null) {

                    mTitlebarSearchText = (TextView) titlebarSearch
                            .findViewById(R.id.libui_titlebar_search_textinput);

                    mAnotherTitlebarSearchText = (TextView) titlebarSearch
                            .findViewById(R.id.libui_titlebar_search_last_textinput);

                    mTitlebarLayout = titlebarSearch
                            .findViewById(R.id.libui_titlebar_search_box);

                    mTitlebarLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent mIntent = new Intent(ACTION_SEARCH);

                            // When the keyword is kept, the box's current text is sent as the
                            // query. Otherwise the stored hot-word info is sent, if any was set.
                            if (isRemainKeyword) {
                                String searchContent=mTitlebarSearchText.getText().toString();
                                mIntent.putExtra(SearchManager.QUERY,
                                        searchContent);
                            } else if (mHotWordInfo != null) {
                                mIntent.putExtra("hotword", mHotWordInfo);
                            }
                            mIntent.setPackage(getContext().getPackageName());
                            mIntent.putExtra(EXTRA_SEARCH_SRC, SEARCH_SRC_SEARCHBOX);

                            mContext.startActivity(mIntent);
                        }
                    });

                    // Assumes the context is an Activity and shows any query that came in that
                    // Activity's intent.
                    String defaultKeyword = ((Activity) this.getContext())
                            .getIntent().getStringExtra(SearchManager.QUERY);
                    if (!TextUtils.isEmpty(defaultKeyword)) {
                        mTitlebarSearchText.setText(defaultKeyword);
                    }

                    mTitlebarSearchImage = (ImageView) titlebarSearch
                            .findViewById(R.id.libui_dimensional_code_scanner);
                    mTitlebarSearchImage.setOnClickListener(startForcodeActivity);
                }
            }

            // The layout params can be null before the bar is added to a parent, and in that case
            // the height is left unchanged.
            ViewGroup.LayoutParams v = this.getLayoutParams();
            if (v != null) {
                v.height = getResources().getDimensionPixelSize(
                        R.dimen.libui_titlebar_height_high);
                v.width = LayoutParams.MATCH_PARENT;
                this.setLayoutParams(v);
            }

        } else {
            // The search button stays hidden in normal mode too.
            titlebarNormalLayout.setVisibility(View.VISIBLE);
            mSearchButton.setVisibility(View.GONE);
            titlebarSearchLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        }

    }

    // 设置搜索框中内容
    public void setTitleBarSearchContent(String content) {

        // Does nothing until the search style has been inflated.
        if (mTitlebarSearchText != null) {
            mTitlebarSearchText.setText(content);
        }

    }

    private String mHotWordInfo;

    public String getHotWordInfo() {
        return mHotWordInfo;
    }

    /**
     * Stores the info to send with the search-box intent and shows a formatted hint built from the
     * hot word.
     */
    public void setHotWordInfo(String info, String hotWord) {
        mHotWordInfo = info;
        setTitleBarSearchContent(mContext.getString(
                R.string.libui_titlebar_hotword_tip, hotWord));
    }

    // 隐藏搜索按钮
    public void hideSearchButton() {
        mSearchButton.setVisibility(View.GONE);
    }

    /**
     * 设置导航按钮shown或hidden，以及click事件
     *
     * @param visibility
     *            显示或隐藏，ImageView.VISIBLE or ImageView.GONE
     */
    public void setNaviButtonOnClickListener(int visibility,
                                             OnClickListener onClickListener) {
        mNaviButton.setVisibility(visibility);
        // A null listener disables the normal layout but leaves the current button listener, which
        // is the back listener unless it was replaced.
        if (onClickListener == null) {
            titlebarNormalLayout.setEnabled(false);
        } else {
            titlebarNormalLayout.setEnabled(true);
            mNaviButton.setOnClickListener(onClickListener);
        }

    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setNaviButtonImage(int res) {
        mNaviButton.setImageResource(res);
    }

    public void setNaviBackgroundResource(int res) {
        mNaviButton.setBackgroundResource(res);
    }

    public void clearTitlebarLayoutBackground() {
        titlebarNormalLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        titlebarSearchLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Setting the package keeps the search intent within this application.
     */
    private void startSearch() {
        Intent i = new Intent(ACTION_SEARCH);
        i.setPackage(getContext().getPackageName());
        i.putExtra(EXTRA_SEARCH_SRC, SEARCH_SRC_SEARCHBTN);
        mContext.startActivity(i);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTitleOnClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public void setIsForeground(boolean isForeground) {
        mIsForeground = isForeground;
    }

    /**
     * Runs on a later message loop pass, after the current draw has finished.
     */
    private Runnable mOnDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnDrawListener != null) {
                mOnDrawListener.onTitleBarDrawed();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Posts a callback for every draw while a listener is registered.
        if (mOnDrawListener != null) {
            this.post(mOnDrawRunnable);
        }
    }

    public void registerOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    public void unregisterOnDrawListener() {
        mOnDrawListener = null;
    }

    public void addCustormView(boolean addToLeft, View view, int index) {
        LinearLayout target;
        if (addToLeft) {
            target = mLeftContainers;
        } else {
            target = mRightContainers;
        }
        // A negative or too-large index appends the view at the end.
        if (index < 0 || index >= target.getChildCount()) {
            target.addView(view);
        } else {
            target.addView(view, index);
        }
    }

    public View addCustormView(boolean addToLeft, int resId, int index) {
        LinearLayout target;
        if (addToLeft) {
            target = mLeftContainers;
        } else {
            target = mRightContainers;
        }
        View view;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with the container as parent but does not attach, so the view gets LinearLayout
        // params; it is then added at the requested index, or appended.
        view = inflater.inflate(resId, target, false);
        if (index < 0 || index >= target.getChildCount()) {
            target.addView(view);
        } else {
            target.addView(view, index);
        }
        return view;
    }

    /**
     * addToLeft chooses which container the view is removed from.
     */
    public void removeCustormView(boolean addToLeft, View view) {
        LinearLayout target;
        if (addToLeft) {
            target = mLeftContainers;
        } else {
            target = mRightContainers;
        }
        target.removeView(view);
    }

    public int getLeftCustomContainersWidth() {
        return mLeftContainers.getWidth();
    }

    public int getRightCustomContainersWidth() {
        return mRightContainers.getWidth();
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitleTextColor(ColorStateList color) {
        mTitle.setTextColor(color);
    }

    public static interface OnDrawListener {
        public void onTitleBarDrawed();
    }

    /**
     * Returns null until the search style has been inflated.
     */
    public TextView getSearchContentView() {
        return mTitlebarSearchText;
    }

    public TextView getAnotherSearchContentView() {
        return mAnotherTitlebarSearchText;
    }

}
