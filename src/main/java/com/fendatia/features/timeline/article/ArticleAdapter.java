/*
 * Builds a grouped RecyclerView list of article rows from a timeline category carried in an
 * Argument, and opens a web page when a row is tapped. At construction, init reads the argument.
 * With a "groups" list, each group gets the category's threads that match its id; without one, a
 * single default group gets every thread. The group map and ordered names then go to resetGroups.
 * Each row is an Article that keeps its source Thread, and a tap maps the position back to that
 * Thread to open its link.
 */
package com.fendatia.features.timeline.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.adapter.BaseRecyclerAdapter;
import com.fendatia.features.timeline.group.GroupRecyclerAdapter;
import com.fendatia.features.timeline.model.TimelineResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import land.util.Argument;
import land.util.StringHelper;
import land.util.Tracer;

/**
 * Group keys are display names and the rows inside each group are Article objects; group handling
 * itself lives in GroupRecyclerAdapter.
 */
public class ArticleAdapter extends GroupRecyclerAdapter<String, Article> {

    /**
     * Glide request manager set in init and used on every bind, so it is non-null once either
     * constructor returns.
     */
    private RequestManager mLoader;
    
    public Argument getArgument() {
        return argument;
    }

    public void setArgument(Argument argument) {
        this.argument = argument;
    }

    /**
     * Read by init for "category", "groups" and "categoryId". Replacing it through setArgument
     * after construction does not rebuild the groups.
     */
    private Argument argument;

    /**
     * The argument must be stored before init runs, because init reads it through getArgument.
     * This constructor also routes row taps to onTapRow.
     */
    public ArticleAdapter(Context context, Argument argument) {
        super(context);
        setupListener();
        setArgument(argument);
        
        init(context);
    }

    public ArticleAdapter(Context context) {
        super(context);
        // An empty argument, since init reads getArgument(): one default group with no rows.
        setArgument(Argument.create());
        init(context);
    }

    /**
     * Creates the image loader first, then builds an ordered name-to-rows map and hands it to
     * resetGroups exactly once. Without a "category" in the argument, every group is created with
     * an empty row list.
     */
    private void init(Context context) {
        mLoader = Glide.with(context.getApplicationContext());
        // group name -> articles of that group
        LinkedHashMap<String, List<Article>> map = new LinkedHashMap<>();
        List<String> groupNames = new ArrayList<>();
        Tracer.d("init ArticleAdapter %s", getArgument());
        
        if (getArgument().get("groups") != null) {
            // Each entry carries "name" as its label and "id" as the tag passed to isMatchTag. A
            // repeated name replaces the earlier list in the map but is appended to groupNames
            // again.
            ArrayList<Argument> groups = (ArrayList<Argument>) (getArgument().get("groups"));
            for (Argument grp : groups) {
                String name = grp.getString("name");
                // Only debug builds substitute a placeholder for an empty name; release builds
                // keep the empty or null name as the map key.
                if (AppConfig.Runtime.isDebug() && StringHelper.isEmpty(name)) {
                    name = "tag-name?";
                }
                map.put(name, createListByCategory(getArgument(), grp));
                groupNames.add(name);
            }
            resetGroups(map, groupNames);
        } else {
            // single default group holding every thread
            map.put("今日推荐", createListByCategory(getArgument(), null));
            // The same literal serves as both map key and group name, so resetGroups can pair the
            // two.
            groupNames.add("今日推荐");
            resetGroups(map, groupNames);

        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while leaving
        // attachment to the RecyclerView.
        return new ArticleViewHolder(mInflater.inflate(R.layout.item_list_article, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Article item, int position) {
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
        viewHolder.mTextTitle.setText(item.getTitle());
        viewHolder.mTextContent.setText(item.getContent());

        // The loader comes from the application context, so requests follow the application
        // lifecycle rather than an activity's.
        mLoader.asBitmap()
                .load(item.getImgUrl())
                .into(viewHolder.mImageView);
    }

    /**
     * Looks up the three row views once per inflated layout so binding does not search the view
     * tree again.
     */
    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle;
        private TextView mTextContent;
        private ImageView mImageView;

        private ArticleViewHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextContent = (TextView) view.findViewById(R.id.tv_content);
            mImageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    /**
     * In debug builds only, an empty summary becomes fixed placeholder text and an empty thumbnail
     * becomes a fixed sample image URL. Release builds pass both through unchanged.
     */
    private static Article createArticle(String title, String content, String imgUrl) {
        Article article = new Article();
        article.setTitle(title);
        if (AppConfig.Runtime.isDebug()) {
            if (StringHelper.isEmpty(content)) {
                content = "summary";
            }
            if (StringHelper.isEmpty(imgUrl)) {
                imgUrl
                        = "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1334099033,2582013644&fm=85&app=57&f=JPEG?w=121&h=75&s=F2535E964F424D4118C22DC8030070BB";
            }
        }

        article.setContent(content);
        article.setImgUrl(imgUrl);
        return article;
    }

    /**
     * Turns the category's threads into rows, in category order. With a null tag every thread is
     * kept; otherwise only threads whose isMatchTag accepts the tag's "id" are kept. For example,
     * three threads of which two match tag "x" yield two articles.
     */
    private static List<Article> createListByCategory(Argument args, Argument tag) {
        String categoryId = args.getString("categoryId");
        List<Article> list = new ArrayList<>();
        TimelineResponse.Data.Category category = (TimelineResponse.Data.Category) args.get("category");
        // A missing category yields an empty list rather than null, so its group shows no rows.
        if (category == null) {
            return list;
        }

        Tracer.d("getCategoryById? %s", category);
        // category is already known non-null here, so only threads decides this branch.
        if (category != null && category.threads != null) {
            
            for (TimelineResponse.Data.Thread thread : category.threads) {
                // The default-group path: every thread becomes a row with no filtering.
                if (tag == null) {
                    Article article = createArticle(thread.title, thread.summary, thread.thumb);
                    // Keeping the source Thread is what lets getThreadByPosition recover the link
                    // and title on tap.
                    article.setData(thread);
                    list.add(article);
                    continue;
                }
                //find by id
                if (thread.isMatchTag(tag.getString("id"))) {
                    Article article = createArticle(thread.title, thread.summary, thread.thumb);
                    article.setData(thread);
                    list.add(article);
                }

            }
        } else {
            // Reached only when a category exists but its threads list is null; categoryId is used
            // only in this log line.
            Logger.d("no matched list ? %s", categoryId);
        }
        return list;
    }


    /**
     * The course the row at this position was made from (rows are regrouped per tag, so the
     * position does not index category.threads).
     */
    private TimelineResponse.Data.Thread getThreadByPosition(int position) {
        String categoryId = getArgument().getString("categoryId");
        // Out-of-range positions, including negative ones, give null instead of throwing, so
        // callers must check the result.
        return position >= 0 && position < mItems.size() ? mItems.get(position).getData() : null;

    }

    /**
     * The id argument is not used. A null thread is logged and the tap is ignored.
     */
    private void onTapRow(int position, long id) {
        TimelineResponse.Data.Thread item = getThreadByPosition(position);
        if (item == null) {
            Logger.d("Miss getThreadByPosition ? %s ", position);
            return;
        }
        // The thread's link is passed through iAppRoute.url to form the address, and the thread
        // title becomes the page title.
        AppManager.showWebActivity(
                AppConfig.Hyperlinks.iAppRoute.url(item.link), item.title);
    }

    /**
     * Forwards each click's position and id to onTapRow.
     */
    private void setupListener() {
        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                onTapRow(position, id);
            }
        });
    }

    // hardcoded sample articles
    private static Article create(String title, String content, String imgUrl) {
        // Unlike createArticle, applies no debug defaults, so empty or null values are stored as
        // given.
        Article article = new Article();
        article.setTitle(title);
        article.setContent(content);
        article.setImgUrl(imgUrl);
        return article;
    }

    /**
     * Types 0, 1 and 2 each build the same three fixed sample articles in the same order; any
     * other type returns an empty list.
     */
    private static List<Article> create(int type) {
        List<Article> list = new ArrayList<>();
        if (type == 0) {
            list.add(create("亲子活动，2019年1月20日",
                    "#亲子活动：亲子活动可以分为：户外亲子、亲子体验、主题活动、家庭游戏等。具体表现为：宝宝爬行比赛，小小搬运工比赛，宝宝扭扭车比赛，宝宝保龄球比赛，宝宝生日会，儿童科普活动，童心梦想秀，亲子读书会，户外郊游，亲子体验等等内容。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1334099033,2582013644&fm=85&app=57&f=JPEG?w=121&h=75&s=F2535E964F424D4118C22DC8030070BB"));
            list.add(create("团建拓展,2019年2月10日",
                    "拓展培训是指通过某种形式达到团队培训的结果，通常利用山川河流等自然环境，通过精心设计的活动达到“磨练意志、陶冶情操、完善人格、熔炼团队”的目的。\n" + "\n" +
                    "拓展培训，不但可以使个人在技能和心理上得到锻炼，而且可以让参与者深刻体会到团队配合的重要性，大大提高团队的凝聚力。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1364515343,3347619544&fm=85&app=57&f=JPEG?w=121&h=75&s=BC00449676E3975B0E8729AE0300F04A"));
            list.add(create("能力早教",
                    "能力发展的观点是大家都已有的共鸣，赢在起点能力早教研究院在“幼升小”研究时已阐明：孩子在小学入学前的发展，“能力培养”意义大于“知识培训”。其实这种观点的客观性在孩子入园阶段更是展现得淋漓尽致。",
                    "http://img0.imgtn.bdimg.com/it/u=1412879848,682168850&fm=26&gp=0.jpg"));
        } else if (type == 1) {

            list.add(create("亲子活动，2019年1月20日",
                    "#亲子活动：亲子活动可以分为：户外亲子、亲子体验、主题活动、家庭游戏等。具体表现为：宝宝爬行比赛，小小搬运工比赛，宝宝扭扭车比赛，宝宝保龄球比赛，宝宝生日会，儿童科普活动，童心梦想秀，亲子读书会，户外郊游，亲子体验等等内容。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1334099033,2582013644&fm=85&app=57&f=JPEG?w=121&h=75&s=F2535E964F424D4118C22DC8030070BB"));
            list.add(create("团建拓展,2019年2月10日",
                    "拓展培训是指通过某种形式达到团队培训的结果，通常利用山川河流等自然环境，通过精心设计的活动达到“磨练意志、陶冶情操、完善人格、熔炼团队”的目的。\n" + "\n" +
                    "拓展培训，不但可以使个人在技能和心理上得到锻炼，而且可以让参与者深刻体会到团队配合的重要性，大大提高团队的凝聚力。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1364515343,3347619544&fm=85&app=57&f=JPEG?w=121&h=75&s=BC00449676E3975B0E8729AE0300F04A"));
            list.add(create("能力早教",
                    "能力发展的观点是大家都已有的共鸣，赢在起点能力早教研究院在“幼升小”研究时已阐明：孩子在小学入学前的发展，“能力培养”意义大于“知识培训”。其实这种观点的客观性在孩子入园阶段更是展现得淋漓尽致。",
                    "http://img0.imgtn.bdimg.com/it/u=1412879848,682168850&fm=26&gp=0.jpg"));
        } else if (type == 2) {

            list.add(create("亲子活动，2019年1月20日",
                    "#亲子活动：亲子活动可以分为：户外亲子、亲子体验、主题活动、家庭游戏等。具体表现为：宝宝爬行比赛，小小搬运工比赛，宝宝扭扭车比赛，宝宝保龄球比赛，宝宝生日会，儿童科普活动，童心梦想秀，亲子读书会，户外郊游，亲子体验等等内容。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1334099033,2582013644&fm=85&app=57&f=JPEG?w=121&h=75&s=F2535E964F424D4118C22DC8030070BB"));
            list.add(create("团建拓展,2019年2月10日",
                    "拓展培训是指通过某种形式达到团队培训的结果，通常利用山川河流等自然环境，通过精心设计的活动达到“磨练意志、陶冶情操、完善人格、熔炼团队”的目的。\n" + "\n" +
                    "拓展培训，不但可以使个人在技能和心理上得到锻炼，而且可以让参与者深刻体会到团队配合的重要性，大大提高团队的凝聚力。",
                    "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1364515343,3347619544&fm=85&app=57&f=JPEG?w=121&h=75&s=BC00449676E3975B0E8729AE0300F04A"));
            list.add(create("能力早教",
                    "能力发展的观点是大家都已有的共鸣，赢在起点能力早教研究院在“幼升小”研究时已阐明：孩子在小学入学前的发展，“能力培养”意义大于“知识培训”。其实这种观点的客观性在孩子入园阶段更是展现得淋漓尽致。",
                    "http://img0.imgtn.bdimg.com/it/u=1412879848,682168850&fm=26&gp=0.jpg"));
        }
        return list;
    }

}
