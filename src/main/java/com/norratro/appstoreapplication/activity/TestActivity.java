/*
 * Test screen that renders a fixed HTML snippet containing colored spans, a background span, a div
 * and escaped entities. HtmlUtil.parseHtml turns the snippet into a SpannableStringBuilder, which
 * is shown in a plain TextView.
 */
package com.norratro.appstoreapplication.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.norratro.appstoreapplication.common.utils.HtmlUtil;

public class TestActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    String str = 
        "我<span style='color: rgb(255, 0, 0);'>马上</span>要<span style='background-color: rgb(255, 214, 99);'>换号</span><div>大声道小于&lt;大于&gt;空格 &nbsp; 颜<span style='color: rgb(0, 0, 255);'>色</span></div>";
    SpannableStringBuilder builder = HtmlUtil.parseHtml(str);
    
    
    TextView tv = new TextView(this);
    tv.setBackgroundResource(R.color.white);
    tv.setText(builder);

    // The TextView, with its white background, becomes the whole content view, so no layout file
    // is used.
    setContentView(tv);
  }
}
