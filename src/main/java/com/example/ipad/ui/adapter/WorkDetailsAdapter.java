/*
 * Renders each homework question row from a WorkDetailsBean. Every bind first blanks the option
 * letters, option texts and option images. For any type other than 解答题, it then fills up to four
 * options, either as plain text or, for longer names, as HTML whose images Glide loads. Last,
 * jsoup parses the stem HTML: the text of its p elements goes into test_date and its last image
 * into test_img. The many private fields only carry values between the steps of one convert call,
 * and the next bind overwrites them.
 */
package com.example.ipad.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WorkDetailsBean;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WorkDetailsAdapter extends  BaseQuickAdapter<WorkDetailsBean, BaseViewHolder> {


    private String name;
    private Document parse;
    private Document parse1;
    private Document parse2;
    private Document parse3;
    private Elements imgTags0;
    private Elements imgTags1;
    private Elements imgTags2;
    private Elements imgTags3;
    private String answer_img;
    private String answer_img1;
    private String answer_img2;
    private String answer_img3;
    private Elements links;
    private StringBuffer append;
    private Document doc;
    private String option_img;
    private Elements imgTags;

    public WorkDetailsAdapter(int layoutResId, List<WorkDetailsBean> data) {
        super(R.layout.work_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkDetailsBean item) {
        // xh and the type name must not be null, since equals is called on both.
        String xh = item.getData().getXh();
        // A reused row starts without options, so an essay question, or options of the other
        // format, show nothing of the question bound before.
        for (int id : new int[]{R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d,
                R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d}) {
            helper.setText(id, "");
        }
        // Glide.clear cancels any load still pending for the view, so a slow image from the
        // previous question cannot land in the reused row.
        for (int id : new int[]{R.id.answer_img_a, R.id.answer_img_b, R.id.answer_img_c, R.id.answer_img_d}) {
            Glide.with(mContext).clear((ImageView) helper.getView(id));
        }
        //选择题
        if (!item.getData().getTypename().equals("解答题")){
          //选项


            for (int i = 0;i < item.getThemes().getAnsnames().size();i++){

                // Each pass rewrites the same four rows from indexes 0 to 3; only name changes
                // with i. The length test below therefore looks at option i, and the last option
                // decides what the rows end with. With an empty option list the body never runs,
                // so get(0) is only reached when an option exists.
                name = item.getThemes().getAnsnames().get(i).getName();

                // A question with fewer than four options (a true/false item has two) leaves the
                // rows past its own empty.
                helper.setText(R.id.option_a,item.getThemes().getAnsnames().get(0).getFh());
                helper.setText(R.id.option_b,item.getThemes().getAnsnames().size() > 1 ? item.getThemes().getAnsnames().get(1).getFh() : "");
                helper.setText(R.id.option_c,item.getThemes().getAnsnames().size() > 2 ? item.getThemes().getAnsnames().get(2).getFh() : "");
                helper.setText(R.id.option_d,item.getThemes().getAnsnames().size() > 3 ? item.getThemes().getAnsnames().get(3).getFh() : "");

                // A name of 29 characters is printed as is, while one of 30 or more goes to the
                // HTML branch.
                if (name.length() < 30){

                    helper.setText(R.id.answer_a,item.getThemes().getAnsnames().get(0).getName());
                    helper.setText(R.id.answer_b,item.getThemes().getAnsnames().size() > 1 ? item.getThemes().getAnsnames().get(1).getName() : "");
                    helper.setText(R.id.answer_c,item.getThemes().getAnsnames().size() > 2 ? item.getThemes().getAnsnames().get(2).getName() : "");
                    helper.setText(R.id.answer_d,item.getThemes().getAnsnames().size() > 3 ? item.getThemes().getAnsnames().get(3).getName() : "");

                }else {
                    // Positions past the list's size parse an empty string, so their image selects
                    // find nothing.
                    parse = Jsoup.parse(item.getThemes().getAnsnames().get(0).getName());
                    parse1 = Jsoup.parse(item.getThemes().getAnsnames().size() > 1 ? item.getThemes().getAnsnames().get(1).getName() : "");
                    parse2 = Jsoup.parse(item.getThemes().getAnsnames().size() > 2 ? item.getThemes().getAnsnames().get(2).getName() : "");
                    parse3 = Jsoup.parse(item.getThemes().getAnsnames().size() > 3 ? item.getThemes().getAnsnames().get(3).getName() : "");

                    // Reset before the loops, so an option without an image does not reuse a URL
                    // found while binding the previous question.
                    answer_img = answer_img1 = answer_img2 = answer_img3 = null;
                    imgTags0 = parse.select("img[src]");
                    for (Element element: imgTags0) {
                        // Only the last image in each option is kept; with no image the field
                        // stays null and the row's image is cleared.
                        answer_img = element.attr("abs:src");

                    }

                    imgTags1 = parse1.select("img[src]");
                    for (Element element: imgTags1) {
                        answer_img1 = element.attr("abs:src");

                    }


                    imgTags2 = parse2.select("img[src]");
                    for (Element element: imgTags2) {
                        answer_img2 = element.attr("abs:src");

                    }


                    imgTags3 = parse3.select("img[src]");
                    for (Element element: imgTags3) {
                        answer_img3 = element.attr("abs:src");
                    }
                    // asBitmap decodes each URL to a still bitmap, so an animated option image
                    // shows only its first frame. The answer text rows are not written in this
                    // branch and keep what the blanking or an earlier pass left.
                    Glide.with(mContext).asBitmap().load(answer_img).into((ImageView) helper.getView(R.id.answer_img_a));
                    Glide.with(mContext).asBitmap().load(answer_img1).into((ImageView) helper.getView(R.id.answer_img_b));
                    Glide.with(mContext).asBitmap().load(answer_img2).into((ImageView) helper.getView(R.id.answer_img_c));
                    Glide.with(mContext).asBitmap().load(answer_img3).into((ImageView) helper.getView(R.id.answer_img_d));


                }


            }

        }
        // Every item gets its stem rendered, whatever its number; the two branches do the same
        // work.
        if (xh.equals("一")){

            // getStem must not be null. Plain text with no p element gives empty question text,
            // because only p elements are read.
            doc = Jsoup.parse(item.getThemes().getStem());
            //选择所有的p标签，以获取题目
            links = doc.getElementsByTag("p");
            //获取到所有图片
            imgTags = doc.select("img[src]");
            //获取到标签的内容
            StringBuffer sb = new StringBuffer();
            // The p texts are trimmed and joined with no separator, so <p>A </p><p> B</p> gives
            // AB.
            for (Element element: links) {
                String s = element.text().trim();
                sb.append(s);
                append = sb;
                }
            //获取img标签内容

            option_img = null;
            for (Element element: imgTags) {
                // Only the last stem image is shown; if the stem has none, the image is cleared.
                option_img = element.attr("abs:src");

            }

            //设置题目文字
            helper.setText(R.id.test_date,sb);
            // No asBitmap here, so an animated stem image can play in test_img.
            Glide.with(mContext).load(option_img).into((ImageView) helper.getView(R.id.test_img));

        }else {
            doc = Jsoup.parse(item.getThemes().getStem());
            //选择所有的p标签，以获取题目
            links = doc.getElementsByTag("p");
            //获取到所有图片
            imgTags = doc.select("img[src]");
            //获取到标签的内容
            StringBuffer sb = new StringBuffer();
            for (Element element: links) {
                String s = element.text().trim();
                sb.append(s);
                append = sb;
                }
            //获取img标签内容

            option_img = null;
            for (Element element: imgTags) {
                option_img = element.attr("abs:src");

            }

        //        //设置题目文字
            helper.setText(R.id.test_date,sb);
            Glide.with(mContext).load(option_img).into((ImageView) helper.getView(R.id.test_img));
        }



    }



}
