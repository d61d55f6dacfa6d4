/*
 * Drives a game search screen: an empty box shows a list of all games, and typed text runs a paged
 * keyword search whose results fill the same grid. An on-screen keypad enters digits directly and
 * letters through a small pop-up. Each edit passes through TxtWatcher, which sets loadMode and
 * starts the first page; GridCallBack then binds items from the list that loadMode picks and asks
 * for more pages on scroll. isloading lets only one keyword request run at a time, and replies for
 * a replaced result list or a key the box no longer holds are dropped. A separate request fills a
 * recommendation strip.
 */
package com.norratro.appstoreapplication.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.utils.ActivityUtil;
import com.norratro.appstoreapplication.common.utils.LetterUtil;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.GridView;
import com.norratro.appstoreapplication.common.view.GridView.VH;
import com.norratro.appstoreapplication.common.view.MarqueTextview;
import com.norratro.appstoreapplication.common.view.SudokuLayout;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.impl.MSearchManagerImpl;
import com.norratro.appstoreapplication.provider.params.HPKeyParams;
import com.norratro.appstoreapplication.provider.params.HPRecommendParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
@SuppressLint({ "InflateParams", "RtlHardcoded", "DefaultLocale" })
public class SearchFragment extends BaseFragment{

    // Filled from rootView by ButterKnife.inject in onCreateView; each id is looked up as a
    // required view.
    @InjectView(R.id.input)
    EditText inputEditText;
    @InjectView(R.id.grid)
    GridView gridView;
    @InjectView(R.id.recommenlayout)
    View recommenLayout;
    @InjectView(R.id.tip_layout2)
    View tip_layout2;
    @InjectView(R.id.tip_layout1)
    View tip_layout1;
    @InjectView(R.id.recommen)
    LinearLayout recommenListView;
    @InjectView(R.id.sudoku)
    SudokuLayout keyboardLayout;
    @InjectView(R.id.exp)
    TextView expTextView;
    @InjectView(R.id.tip)
    TextView tipTextView;

    // Page of the current keyword search: set to 1 for a new search, raised by one for each scroll
    // load, and lowered again when that load fails.
    private int page;
    // Results of the current search. A new search replaces this object rather than reusing it, and
    // the reply handlers compare against the object they started with to spot stale replies.
    private List<RecommendGameModel> searchresultList;
    // Games shown while the box is empty; the all-games request in getRecommenAndSearch fills it.
    private List<RecommendGameModel> allsearchList;
    private List<RecommendGameModel> recommenList;
    private LetterUtil letterUtil;
    // 0 while the box is empty and allsearchList is shown, 1 while search results are shown. The
    // grid callbacks pick their list by it, and only mode 1 loads more pages.
    private int loadMode;
    // True while a keyword request is pending. Its onSuccess and onError clear it, and so does
    // emptying the box; otherwise neither typing nor scrolling would ever start another request.
    private boolean isloading;
    private View rootView;
    // Keypad labels by key position, twelve entries. Positions 1 to 8 each hold a digit followed
    // by three or four letters and feed the letter pop-up. KeyboardClickListener handles the
    // single-entry positions 0, 9, 10 and 11 itself, without reading this table.
    private String[][] letters={{"1"},{"2","A","B","C"},{"3","D","E","F"},{"4","G","H","I"},{"5","J","K","L"},{"6","M","N","O"},
            {"7","P","Q","R","S"},{"8","T","U","V"},{"9","W","X","Y","Z"},{"清空"},{"0"},{"删除"}};
    // The letter pop-up's dialog, its content view and its five cells, rebuilt on every showDialog
    // call.
    Dialog keyDialog;
    View keyView;
    TextView keyTextView1,keyTextView2,keyTextView3,keyTextView4,keyTextView5;
    // True from a letter pick until that pop-up has shrunk and closed; while it is set, further
    // picks append nothing.
    boolean isClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search2, container, false);
        // Views are injected before initView, which uses them at once.
        ButterKnife.inject(this,rootView);
        initView();
        return rootView;
    }



    // The lists are created before getRecommenAndSearch starts requests whose handlers replace
    // them, and the text watcher is attached last.
    private void initView() {
        gridView.setHasUp(true);
        gridView.setCallBack(new GridCallBack());
        letterUtil=new LetterUtil();
        searchresultList = new ArrayList<>();
        allsearchList=new ArrayList<>();
        recommenList=new ArrayList<>();
        iniExpTextView();
        getRecommenAndSearch();
        initKeyBoard();
        inputEditText.addTextChangedListener(new TxtWatcher());
    }

    /**
     * 按关键字搜索第一页
     */
    protected void searchData(String input) {
        HPKeyParams params=new HPKeyParams();
        // page is 1 here, because the watcher sets it just before calling.
        params.setPage(page);
        params.setNumber(10);
        params.setKey(input);
        // A reply for a result list that a later search replaced is dropped.
        List<RecommendGameModel> list=searchresultList;
        MSearchManagerImpl.getInstance().getGameListByKey(getActivity(), params, new HttpResponseHandler<MPage<RecommendGameModel>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MPage<RecommendGameModel> result) {
                // When the list was replaced, a newer search owns isloading, so the flag is left
                // alone. When the box no longer holds the key, searchAgain drops the reply and
                // searches the box's text instead.
                if(list!=searchresultList || searchAgain(input)){
                    return;
                }
                // An empty first page swaps in the no-result tip and shows a toast.
                if(result!=null && result.getList().size()>0){
                    int size = searchresultList.size();
                    // Appending at the old end and notifying only that range lets the grid insert
                    // rows instead of rebinding all of them.
                    searchresultList.addAll(size,result.getList());
                    gridView.notifyItemRangeInserted(size, result.getList().size());

                    tip_layout1.setVisibility(View.VISIBLE);
                    tip_layout2.setVisibility(View.INVISIBLE);
                }else{
                    tip_layout1.setVisibility(View.INVISIBLE);
                    tip_layout2.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_LONG).show();
                }
                isloading = false;
            }

            @Override
            public void onError(String message) {
                // Clearing the flag lets the next keystroke or scroll start a request; nothing is
                // retried here.
                isloading = false;
            }
        });
    }

    /**
     * Keys pressed while a request was pending started no search of their own. When the box no
     * longer holds the key a reply was asked for, the reply is dropped and the box's text searched.
     */
    private boolean searchAgain(String key) {
        if(key.equals(inputEditText.getText().toString())){
            return false;
        }
        // Must come before the watcher call below, whose search runs only while isloading is
        // false.
        isloading = false;
        // A mismatch in mode 0 means the box was emptied, which has already reset the screen, so
        // nothing is searched.
        if(loadMode==1){
            // Replays the text event for the box's current contents, so a fresh list, page 1 and a
            // new request follow as if the text had just changed. Example: a reply for "A" arrives
            // while the box holds "AB"; the reply is dropped and "AB" is searched.
            new TxtWatcher().onTextChanged(inputEditText.getText(), 0, 0, 0);
        }
        return true;
    }

    /**
     * 示例文字各段首字母换颜色
     */
    private void iniExpTextView() {
        // Builds the sample text "TANG GUO KUAI DI" with only the first letter of each word in
        // orange.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString("TANG ");
        str1.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9431"))
                , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(str1);
        SpannableString str2 = new SpannableString("GUO ");
        str2.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9431"))
                , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(str2);
        SpannableString str3 = new SpannableString("KUAI ");
        str3.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9431"))
                , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(str3);
        SpannableString str4 = new SpannableString("DI");
        str4.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9431"))
                , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(str4);
        expTextView.setText(builder);
    }

    /**
     * 初始化软键盘
     */
    private void initKeyBoard() {
        keyboardLayout.init(gridView, recommenListView);
        keyboardLayout.setOnItemClickListener(new KeyboardClickListener());
    }

    private class KeyboardClickListener implements SudokuLayout.OnItemClickListener{

        @Override
        public void itemClick(View v, int position) {
            // Positions 0 and 10 type "1" and "0", position 9 removes the last character, position
            // 11 empties the box, and any other position opens the letter pop-up. Each edit
            // reaches TxtWatcher.
            if(position==0){
                inputEditText.append("1");
            }else if(position==9){
                String temp=inputEditText.getText().toString();
                if(temp.length()>0){
                    temp=temp.substring(0, temp.length()-1);
                    inputEditText.setText(temp);
                }
            }else if(position==10){
                inputEditText.append("0");
            }
            else if(position==11){
                // Skipping a box that is already empty avoids a second empty-text event, which
                // would reset the grid to all games again.
                if(!inputEditText.getText().toString().equals("")){
                    inputEditText.setText("");
                }
            }
            else{
                showDialog(v,position);
            }

        }

    }

    protected void showDialog(View v , int position) {
        keyDialog = new Dialog(getActivity(),R.style.sudoku_dialog);
        keyView=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sudoku,null);
        keyTextView1=(TextView) keyView.findViewById(R.id.tv1);
        keyTextView2=(TextView) keyView.findViewById(R.id.tv2);
        keyTextView3=(TextView) keyView.findViewById(R.id.tv3);
        keyTextView4=(TextView) keyView.findViewById(R.id.tv4);
        keyTextView5=(TextView) keyView.findViewById(R.id.tv5);

        // Cells 1, 2, 4 and 5 append their text when they gain focus; the centre cell 3 appends
        // only when clicked.
        keyTextView1.setOnFocusChangeListener(new SudokuFocuchange(keyDialog ,keyView));
        keyTextView2.setOnFocusChangeListener(new SudokuFocuchange(keyDialog ,keyView));
        keyTextView4.setOnFocusChangeListener(new SudokuFocuchange(keyDialog ,keyView));
        keyTextView5.setOnFocusChangeListener(new SudokuFocuchange(keyDialog ,keyView));

        keyDialog.setContentView(keyView);
        Rect frame = new Rect();
        int[] loc = new int[2];
        int[] loc_int = new int[2];
        v.getGlobalVisibleRect(frame);
        v.getLocationInWindow(loc_int);
        v.getLocationOnScreen(loc);
        // Example for the key at position 1, whose entry is "2","A","B","C": cell 1 shows the
        // digit and cells 2 to 4 the letters. Cell 5 stays empty and is made unfocusable, so focus
        // cannot land on it.
        String[] list = letters[position];
        keyTextView1.setText(list[0]);
        keyTextView2.setText(list[1]);
        keyTextView3.setText(list[2]);
        keyTextView4.setText(list[3]);
        if(list.length>=5){
            keyTextView5.setText(list[4]);
        }else{
            keyTextView5.setFocusable(false);
            keyTextView5.setFocusableInTouchMode(false);
        }
        keyTextView3.setOnClickListener(new OnSudokuClickListener(keyDialog,keyView));
        Window win = keyDialog.getWindow();
        // The pop-up starts one key width to the left of the key and one key height above it, and
        // is three key widths on each side, so it covers the key and its neighbours. Example: a
        // 100 by 100 key at left 300, top 200 gives a 300 by 300 window at x 200, y 100.
        int xPos = frame.left-v.getMeasuredWidth();
        int yPos =frame.top-v.getMeasuredHeight();
        int myWidth=v.getMeasuredWidth()*3;
        int myHeight=v.getMeasuredWidth()*3;
        WindowManager.LayoutParams wl = win.getAttributes();
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner.
        win.setGravity(Gravity.TOP|Gravity.LEFT);
        wl.x = xPos;
        wl.y = yPos;
        wl.width=myWidth;
        wl.height=myHeight;
        win.setAttributes(wl);
        keyDialog.show();
        // Focus starts on the centre cell, which has no focus listener, so opening the pop-up
        // appends nothing. Moving to a neighbour picks that neighbour's text, and clicking the
        // centre picks its own.
        keyTextView3.requestFocus();
    }

    private class SudokuFocuchange implements OnFocusChangeListener{
        Dialog dialog;
        View view;
        public SudokuFocuchange(Dialog dialog,View keyView) {
            super();
            this.dialog = dialog;
            this.view=keyView;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the first pick in each pop-up counts: isClick stays set until the shrink
            // animation ends, so focus passing over other cells in the meantime appends nothing.
            if(hasFocus){
                if(!isClick){
                    isClick=true;
                    inputEditText.append(((TextView)v).getText().toString());
                    // After a 200 ms delay the pop-up shrinks to nothing over one second, and only
                    // the end of that animation closes the dialog and allows the next pick.
                    view.animate().scaleX(0.0f).scaleY(0.0f).setDuration(1000).setListener(new AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            dialog.dismiss();
                            isClick=false;
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }
                    }).setStartDelay(200).start();
                }
            }

        }

    }

    private class OnSudokuClickListener implements OnClickListener{
        Dialog  dialog;
        View keyView;
        public OnSudokuClickListener(Dialog dialog ,View keyView) {
            super();
            this.dialog = dialog;
            this.keyView=keyView;
        }
        @Override
        public void onClick(View v) {
            // Uses the same guard and animation as a focus pick, but closes the pop-up with
            // cancel.
            if(!isClick){
                isClick=true;
                inputEditText.append(((TextView)v).getText().toString());
                keyView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(1000).setListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        dialog.cancel();
                        isClick=false;
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                }).setStartDelay(200).start();
            }
        }


    }

    /**
     * 游戏列表回调
     */
    private class GridCallBack implements GridView.CallBack{
        @Override
        public void loadData() {
            // Scroll loads run only for search results and never while another keyword request is
            // pending. page is raised before the call so that the request asks for the next page.
            if(loadMode==1 && !isloading){
                isloading=true;
                page++;
                loadMoreData(inputEditText.getText().toString());
            }
        }

        @Override
        public void itemClick(View v, int position) {
            RecommendGameModel recommend;
            // The position indexes whichever list loadMode says the grid is showing.
            if(loadMode==0){
                recommend=allsearchList.get(position);
            }else {
                recommend=searchresultList.get(position);
            }
            if(getActivity() instanceof GameBarActivity){
                ((GameBarActivity) getActivity()).setFoucsView(v);
            }
            ActivityUtil.startGameDetailActivity(getActivity(), recommend);
        }
        @Override
        public void bindViewHolder(VH vh, int position) {
            // Mode 0 shows names plainly; search results go through settext so that letters
            // matching the box are coloured.
            if(loadMode==0){
                RecommendGameModel recommend=allsearchList.get(position);
                PicassoUD.loadByImageLoader(getActivity(), recommend.getImageuri(),
                        vh.icon, R.drawable.loading_icon);
                vh.name.setText(recommend.getProductname());
            }else {
                RecommendGameModel recommend=searchresultList.get(position);
                PicassoUD.loadByImageLoader(getActivity(), recommend.getImageuri(),
                        vh.icon, R.drawable.loading_icon);
                settext(vh.name,recommend.getProductname());
            }

        }
    }
    /**
     * 搜索标题文字，搜索的字符换颜色
     */
    protected void settext(MarqueTextview name, String productname2) {
        // The name, with spaces removed, is indexed in step with the upper-cased string from
        // getAllFirstLetter, and the loop runs over that string's length. A character is red when
        // the box text contains the matching first letter anywhere, in any order, and white
        // otherwise. Example: first letters "ABC" with box "CA" make characters 0 and 2 red and
        // character 1 white.
        String s=inputEditText.getText().toString();
        String productname = productname2.replaceAll(" ", "");
        String firstLetter = letterUtil.getAllFirstLetter(productname).toUpperCase();
        name.setText("");
        for (int i = 0; i < firstLetter.length(); i++) {
            SpannableString ss=new SpannableString(productname.substring(i, i+1));
            if(s.contains(firstLetter.subSequence(i, i+1))){
                ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            name.append(ss);
        }
    }

    /**
     * 加载更多搜索结果
     */
    protected void loadMoreData(String string) {
        HPKeyParams params=new HPKeyParams();
        params.setPage(page);
        params.setNumber(10);
        params.setKey(string);
        // The list in use when the request started; replies for a replaced list are dropped, as in
        // searchData.
        List<RecommendGameModel> list=searchresultList;
        MSearchManagerImpl.getInstance().getGameListByKey(getActivity(), params,
                new HttpResponseHandler<MPage<RecommendGameModel>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(MPage<RecommendGameModel> result) {
                        if(list!=searchresultList || searchAgain(string)){
                            return;
                        }
                        // An empty later page adds nothing and shows no message, unlike an empty
                        // first page.
                        if(result!=null && result.getList().size()>0){
                            int size = searchresultList.size();
                            searchresultList.addAll(size,result.getList());
                            gridView.notifyItemRangeInserted(size, result.getList().size());
                        }
                        isloading = false;
                    }

                    @Override
                    public void onError(String message) {
                        isloading = false;
                        // The failed page is asked for again by the next scroll.
                        if(list==searchresultList){
                            page--;
                        }
                    }
                });
    }

    /**
     * 加载推荐游戏和所有游戏
     */
    private void getRecommenAndSearch() {
        //猜你在找
        HPRecommendParams params=new HPRecommendParams();
        // Asks for the first page of five recommended games for the strip.
        params.setNumber(5);
        params.setPage(1);
        MSearchManagerImpl.getInstance().getRecommendGameList(getActivity(), params, new HttpResponseHandler<MPage<RecommendGameModel>>() {
            @Override
            public void onSuccess(MPage<RecommendGameModel> result) {
                if(result!=null && result.getList().size()>0){
                    recommenList =result.getList();
                    initRecommen();
                }
            }
            @Override
            public void onOffLine(MPage<RecommendGameModel> datas) {
                // Data handed to onOffLine fills the strip the same way a successful reply does.
                if(datas!=null && datas.getList().size()>0){
                    recommenList =datas.getList();
                    initRecommen();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }
        });

        //所有游戏
        HPRecommendParams params2=new HPRecommendParams();
        // The all-games grid takes the first page of ten games.
        params2.setNumber(10);
        params2.setPage(1);
        // The grid has its callback from initView, so search results bind even when this request
        // fails or returns no games.
        MSearchManagerImpl.getInstance().getFavouriteProductList(getActivity(), params2, new HttpResponseHandler<MPage<RecommendGameModel>>() {
            @Override
            public void onSuccess(MPage<RecommendGameModel> result) {
                if(result!=null && result.getList().size()>0){
                    allsearchList=result.getList();
                    initGrid();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }

        });
    }

    /**
     * 初始化所有游戏列表
     */
    protected void initGrid() {
        // Search results typed in before this list arrived stay on the grid.
        if(loadMode==0){
            gridView.setDataList(allsearchList);
        }
        // Replaces the callback set in initView with a new instance of the same class.
        gridView.setCallBack(new GridCallBack());
    }

    /**
     * 初始化猜你在找列表
     */
    protected synchronized void initRecommen() {
        // Each child takes the model at the same index; children past the list's end stay as they
        // are.
        for (int i = 0; i < recommenListView.getChildCount() && i < recommenList.size(); i++) {
            View child = recommenListView.getChildAt(i);
            ImageView icon = (ImageView) child.findViewById(R.id.icon);
            final MarqueTextview name = (MarqueTextview) child.findViewById(R.id.name);
            final RecommendGameModel model = recommenList.get(i);
            PicassoUD.loadByImageLoader(getActivity(), model.getImageuri(), icon, R.drawable.loading_icon);
            name.setText(model.getProductname());
            child.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused item grows to 1.2 times its size and scrolls its name as a marquee
                    // with no repeat limit; losing focus shrinks it back and ends the marquee.
                    if (hasFocus) {
                        v.animate()
                                .scaleX(1.2f)
                                .scaleY(1.2f).setDuration(300).start();
                        name.setMarqueeRepeatLimit(-1);
                        name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        v.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f).setDuration(300).start();
                        name.setEllipsize(null);
                    }
                }
            });
            // Left from the first item moves to tv_tab_6, Up from any item stays on that item, and
            // Right from the fifth item moves to sudoku_1.
            if(i==0){//第一个
                child.setNextFocusLeftId(R.id.tv_tab_6);
            }

            child.setNextFocusUpId(child.getId());
            if(i==4){//第5个项
                child.setNextFocusRightId(R.id.sudoku_1);
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() instanceof GameBarActivity){
                        ((GameBarActivity) getActivity()).setFoucsView(v);
                    }
                    ActivityUtil.startGameDetailActivity(getActivity(), model);//推荐游戏详情
                }
            });
        }
        // The strip is made visible only after its items have been filled.
        recommenListView.setVisibility(View.VISIBLE);
    }

    /**
     * 输入监听
     */
    private class TxtWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input=s.toString();
            // Emptying the box returns to mode 0: the tips, recommendation strip and all-games
            // list come back, and the result list is emptied in place. Because the list keeps its
            // identity, a pending reply still passes the list check and is then dropped by
            // searchAgain.
            if(input.equals("")){//搜索框为空时，显示全部游戏
                tip_layout1.setVisibility(View.VISIBLE);
                tip_layout2.setVisibility(View.INVISIBLE);
                loadMode=0;
                gridView.setHasUp(true);
                recommenLayout.setVisibility(View.VISIBLE);
                tipTextView.setText(getResources().getString(R.string.allsearch));
                searchresultList.clear();
                // A pending reply is dropped, so text typed next starts its own search at once.
                isloading=false;
                gridView.setDataList(allsearchList);
            }else{//输入框不为空，进行搜索
                // Mode 1 is set even when no request starts, so a pending reply's searchAgain
                // searches the new text.
                gridView.setHasUp(false);
                loadMode=1;
                // Text typed while a request is pending starts no new search; its reply does.
                if(!isloading){
                    isloading=true;
                    searchresultList.clear();
                    // A new list object marks every pending reply as stale, and the grid shows it
                    // empty until the first page arrives.
                    searchresultList=null;
                    searchresultList=new ArrayList<>();
                    gridView.setDataList(searchresultList);
                    recommenLayout.setVisibility(View.GONE);
                    tipTextView.setText(getResources().getString(R.string.search_result));
                    page=1;
                    searchData(input);
                }
            }
        }

    }

}
