/*
 * Contract for listing news items filtered by one or two boolean flags, listing podcasts, and
 * inserting or updating one.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.NewsModel;

import java.util.ArrayList;

public interface NewsDao extends BaseDao {

    ArrayList<NewsModel> list(boolean isNews);

    ArrayList<NewsModel> list(boolean isNews, boolean isTweet);

    ArrayList<NewsModel> podCastList();


    boolean insertOrUpdate(NewsModel newsModel);
}
