/*
 * Binds news or podcast items to rows. Each row shows the title with an optional smaller,
 * recolored short description in one text view, an image loaded by the shared image loader, and
 * the creation date and HH:mm time. In podcast mode the row also has a share button. It sends the
 * title, the shown date and time, and the file URI as plain text through a chooser. The isPodcast
 * flag decides both whether the share view is looked up and whether its listener is set, and rows
 * are recycled through a NewsRowViewHolder kept in the view tag.
 */
package ir.telroto.samix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.ixrinex.android.util.date.Functions;
import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.adapter.viewholder.NewsRowViewHolder;
import ir.telroto.samix.models.NewsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsListAdapter extends ArrayAdapter<NewsModel> {

    private int resource;
    private ArrayList<NewsModel> newsList;
    private LayoutInflater mInflater;
    private Context context;
    private boolean isPodcast;
    /**
     * One formatter serves every row's time. The pattern-only constructor uses the default locale
     * and time zone.
     */
    private SimpleDateFormat sdf;

    public NewsListAdapter(Context context, int resource,
                           ArrayList<NewsModel> newsList, boolean isPodcast) {
        super(context, resource, newsList);
        this.resource = resource;
        this.newsList = newsList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.isPodcast = isPodcast;
        sdf = new SimpleDateFormat("HH:mm");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsRowViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new NewsRowViewHolder();
            MyApplication.checkLanguage(context);
            convertView = mInflater.inflate(resource, parent, false);
            mViewHolder.date = (CustomFontTextView) convertView
                    .findViewById(R.id.news_date);
            mViewHolder.photo = (ImageView) convertView
                    .findViewById(R.id.news_photo);
            mViewHolder.time = (CustomFontTextView) convertView
                    .findViewById(R.id.news_time);
            mViewHolder.title = (CustomFontTextView) convertView
                    .findViewById(R.id.news_title);
            // Outside podcast mode share stays null, and the binding below never touches it then.
            if (isPodcast)
                mViewHolder.share = (ImageView) convertView.findViewById(R.id.iv_share);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (NewsRowViewHolder) convertView.getTag();
        }

        final NewsModel newsModel = newsList.get(position);
        StringBuilder newsTitleSB = new StringBuilder();
        newsTitleSB.append(newsModel.title);
        // A null or empty short description leaves the text as the bare title.
        if (newsModel.shortDesc != null && newsModel.shortDesc.length() > 0)
            newsTitleSB.append("\n" + newsModel.shortDesc);
        // The title length marks where styling starts, and both spans run from there to the end.
        // For "Road closed" (11 chars) plus "\nSnow", the spans cover 11 to 16, so the description
        // shows at 80% size in its own color. With no description the range is 11 to 11 and
        // nothing changes.
        int length = newsModel.title.length();
        String title = newsTitleSB.toString();
        Spannable wordToSpan = new SpannableString(title);
        wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.news_short_desc)), length, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new RelativeSizeSpan(0.8f), length, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.title.setText(wordToSpan);
        MyApplication.imageLoader.displayImage(newsModel.imageUrl,
                mViewHolder.photo, MyApplication.newsImageOptions);
        // Both fields are cleared when there is no date, so a recycled row does not keep the
        // previous item's date and time.
        if (newsModel.creationDate != null){
            mViewHolder.date.setText(Functions.generateCreationDate(newsModel.creationDate, context));
            mViewHolder.time.setText(sdf.format(newsModel.creationDate));
        }else{
            mViewHolder.date.setText("");
            mViewHolder.time.setText("");
        }

        if (isPodcast) {
            // A final copy for the anonymous listener. The texts are read at click time and hold
            // what this bind set.
            final NewsRowViewHolder holder = mViewHolder;
            mViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, newsModel.title);
                    // Produces three lines: the title, then the date text, a space and the HH:mm
                    // time, then the file URI.
                    intent.putExtra(Intent.EXTRA_TEXT, newsModel.title + "\n" + holder.date.getText() + " " + holder.time.getText() + "\n" + newsModel.fileURI);
                    intent.setType("text/plain");
                    context.startActivity(Intent.createChooser(intent, "Share images to.."));
                    (((Activity) context)).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

        return convertView;
    }
}
