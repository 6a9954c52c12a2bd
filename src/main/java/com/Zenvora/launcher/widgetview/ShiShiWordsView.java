/*
 * Shows trending search words in eight animated text slots and opens a word's link in a browser
 * when it is tapped. setup inflates the layout, gathers the eight CustomTextView slots and starts
 * a load. With no network it shows the empty layout; otherwise it asks NetworkUtil for hot words
 * and passes it this view's handler. parseHotWords fills hotWords from a JSON array, and
 * showNextBatch shows the next eight words from a wrapping index with staggered animations. The
 * refresh button shows the next batch when words are present and retries the load otherwise.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.HotWord;
import com.Zenvora.launcher.util.NetworkUtil;
import com.Zenvora.launcher.util.ActivityUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShiShiWordsView extends RelativeLayout implements View.OnClickListener {

    /**
     * The slots are added in tv1 to tv8 order, and showNextBatch indexes positions 0 to 7, so this
     * list must hold all eight.
     */
    private ArrayList<CustomTextView> wordViews = new ArrayList<>();
    private ArrayList hotWords;
    private int hotWordIndex = 0;
    private Context context;
    private Handler handler;
    private View rootView;
    private CustomTextView wordView1, wordView2, wordView3, wordView4, wordView5, wordView6, wordView7, wordView8;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private ImageView refreshButton;


    public ShiShiWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The handler must exist before setup, because loadHotWords hands it to the request and
        // the slots post their delayed animations on it.
        handler = new WordsHandler(this);

        setup();
    }

    public ShiShiWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new WordsHandler(this);

        setup();
    }

    private void setup() {
        this.rootView = View.inflate(this.context, R.layout.shishi_words_layout, null);

        // findViews must run before bindListeners, which dereferences every view it found.
        findViews();
        bindListeners();
        loadHotWords();

        addView(this.rootView, new LayoutParams(-1, -1));
    }

    private void bindListeners() {
        wordView1.setOnClickListener(this);
        wordView2.setOnClickListener(this);
        wordView3.setOnClickListener(this);
        wordView4.setOnClickListener(this);
        wordView5.setOnClickListener(this);
        wordView6.setOnClickListener(this);
        wordView7.setOnClickListener(this);
        wordView8.setOnClickListener(this);
        wordViews.add(wordView1);
        wordViews.add(wordView2);
        wordViews.add(wordView3);
        wordViews.add(wordView4);
        wordViews.add(wordView5);
        wordViews.add(wordView6);
        wordViews.add(wordView7);
        wordViews.add(wordView8);
        refreshButton.setOnClickListener(this);
    }

    private void findViews() {
        wordView1 = (CustomTextView) this.rootView.findViewById(R.id.tv1);
        wordView2 = (CustomTextView) this.rootView.findViewById(R.id.tv2);
        wordView3 = (CustomTextView) this.rootView.findViewById(R.id.tv3);
        wordView4 = (CustomTextView) this.rootView.findViewById(R.id.tv4);
        wordView5 = (CustomTextView) this.rootView.findViewById(R.id.tv5);
        wordView6 = (CustomTextView) this.rootView.findViewById(R.id.tv6);
        wordView7 = (CustomTextView) this.rootView.findViewById(R.id.tv7);
        wordView8 = (CustomTextView) this.rootView.findViewById(R.id.tv8);
        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.smartisan_hot_words_content_layout);
        emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.smartisan_hot_words_empty_layout);
        refreshButton = (ImageView) this.rootView.findViewById(R.id.hot_words_refresh);
    }

    /**
     * 加载热词
     */
    private void loadHotWords() {
        if (!ActivityUtil.isNetworkAvailable(context)) {
            showFallback();  //无法加载时显示空布局
        } else {
            NetworkUtil.requestHotWords(handler); //开始加载热词
            // The content area is shown at once, while the request is still in flight.
            showContent(); //显示热词区域
        }
    }

    final void showNextBatch() {
        if ((hotWords == null) || (hotWords.size() == 0)) {
            return;
        }

        for (int i = 0; i < 8; i++) {
            // The integer division pairs the slots, giving delays of 0, 0, 70, 70, 140, 140, 210
            // and 210 ms. The text and the tag are read at the same index before it advances, so
            // each tag matches its slot's text.
            wordViews.get(i).showWithDelay(((HotWord) hotWords.get(hotWordIndex)).word,  i / 2 * 70, handler);
            wordViews.get(i).setTag(hotWords.get(this.hotWordIndex));

            hotWordIndex++;
            // The index wraps to 0. With 10 words, the first batch shows words 0–7 and the next
            // shows 8, 9 and then 0–5.
            if (hotWordIndex >= hotWords.size()) {
                hotWordIndex = 0;
            }
        }
    }

    public void showFallback() {
        contentLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    public void parseHotWords(String wordsString) {
        // The same list is reused and emptied, so each parse replaces the previous words.
        if (this.hotWords == null) {
            this.hotWords = new ArrayList();
        }
        if (hotWords.size() != 0) {
            hotWords.clear();
        }
        StringBuffer localStringBuffer = new StringBuffer("");
        try {
            JSONArray jsonArray = new JSONArray(wordsString);
            // Indices 0 through 60 are read, so at most 61 words are kept. A shorter array, or an
            // entry missing "hotword" or "url", throws JSONException at that point, which ends the
            // loop and keeps the words added so far.
            for (int j = 0; j <= 60; j++) {  //通过json获取第j个热词和url
                String hotword = jsonArray.getJSONObject(j).getString("hotword");
                String url = jsonArray.getJSONObject(j).getString("url");
                HotWord hotword2 = new HotWord(hotword, url);
                hotWords.add(hotword2);
            }
        } catch (JSONException e) {
        }
    }

    public void showContent() {
        contentLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch(i) {
            case R.id.hot_words_refresh:
            {
                // An empty or missing list means no words have arrived yet, so refresh retries the
                // load instead.
                if (hotWords != null && hotWords.size() != 0) {
                    showNextBatch();
                } else {
                    loadHotWords();
                }
                break;
            }
            default: {
                // The tag is set by showNextBatch, so a slot tapped before the first batch has no
                // tag and the tap does nothing.
                HotWord hotword = (HotWord)view.getTag();//获取当前tag  url
                if (hotword == null) {
                    break;
                }

                // ACTION_VIEW on the word's URL with the BROWSABLE category asks the system for a
                // browser-capable handler of the link.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(hotword.url));
                intent.addCategory("android.intent.category.BROWSABLE");
                context.startActivity(intent);
            }
        }
    }
}
