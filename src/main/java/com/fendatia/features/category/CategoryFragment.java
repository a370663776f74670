/*
 * Shows categories as an expandable tree with pull-to-refresh. initView wires the refresh listener
 * and starts a load. Each load, first or pulled, goes through CategoryModel.pullRefresh, and its
 * reply is posted to the UI thread. There the spinner is stopped, and then either the tree is
 * rebuilt under the kept root node or the error is handed to WebEventHelper. buildTree fills the
 * root from the top-level results and buildNodes recurses into subcategories, after which
 * updateTreeView binds or rebinds the TreeView.
 */
package com.fendatia.features.category;

import android.util.Log;
import android.view.View;

import com.baoyz.widget.PullRefreshLayout;
import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.category.CategoriesBean;
import com.dalretia.service.category.CategoryBean;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.utils.WebEventHelper;
import com.fendatia.features.category.adapter.CategoryTreeAdapter;
import com.fendatia.features.category.model.CategoryModel;

import java.util.List;
import java.util.ListIterator;

import xyz.galrinex.view.treeview.TreeView;
import xyz.galrinex.view.treeview.adapter.MyTreeAdapter;
import xyz.galrinex.view.treeview.adapter.NodeItem;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class CategoryFragment extends BaseTitleBarFragment {
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Created on the first buildTree and reused afterwards, so the tree view and its adapter keep
     * pointing at the same node.
     */
    private DefaultTreeNode<NodeItem> root;
    /**
     * Null until the first updateTreeView, which treats null as the sign to look the view up and
     * attach the adapter.
     */
    private TreeView treeView;
    /**
     * One model per fragment, so its page index carries over between loads.
     */
    private CategoryModel model = new CategoryModel();

    private static final String TAG = "CategoryFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected String getTitleText() {
        return "classifications";
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {
    }

    @Override
    protected void initView(View view) {
        Logger.d("initView,%s", this);
        initPullRefresh(view);

        // The first load starts with the spinner off; only a user pull shows it.
        pullRefreshLayout.setRefreshing(false);
        loadCategory();
    }

    private void initPullRefresh(View view) {
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // listen refresh event
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes through the same path as the first load, so it always asks for page
                // 0 again.
                loadCategory();
            }
        });
    }

    private void loadCategory() {
        // A null location is passed straight to the model; on success the bean's results hold the
        // top-level categories.
        model.pullRefresh(null, new WebEvent<CategoriesBean>() {
            @Override
            public void onResponse(final CategoriesBean response) {
                // The callback may arrive off the main thread, and views can only be touched on
                // the UI thread. getActivity() is null once the fragment is detached, so a late
                // reply is dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onloadSuccess(pullRefreshLayout, response);

                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                // Failures are moved to the UI thread too, so the spinner can be stopped there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailure(pullRefreshLayout, t);
                    }
                });
            }
        });
    }

    /**
     * The parameter is the same layout object as the field; the spinner is stopped before the tree
     * is rebuilt.
     */
    private void onloadSuccess(PullRefreshLayout pullRefreshLayout, final CategoriesBean bean) {
        pullRefreshLayout.setRefreshing(false);
        buildTree(bean);
    }

    private void onLoadFailure(PullRefreshLayout pullRefreshLayout, final Throwable e) {
        pullRefreshLayout.setRefreshing(false);

        // Reporting the error is left to WebEventHelper, which gets the host activity.
        WebEventHelper.onFailure(e, getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds nodes depth-first, keeping list order. For example, if A has subcategories [B, C] and
     * B has [D], then A's node gets B and then C, and B's node gets D. A null or empty subcategory
     * list leaves the node as a leaf.
     */
    private void buildNodes(DefaultTreeNode node, CategoryBean bean) {
        List<CategoryBean> subcategories = bean.subcategories;
        if (subcategories == null) {
            return;
        }
        ListIterator<CategoryBean> listIterator = subcategories.listIterator();
        while (listIterator.hasNext()) {
            CategoryBean childBean = listIterator.next();
            // Each node carries the category id and name in its NodeItem.
            DefaultTreeNode userDefNode = new DefaultTreeNode(new NodeItem(childBean.id, childBean.name));
            Logger.d("bean.name:%s", childBean.name);
            node.addChild(userDefNode);
            buildNodes(userDefNode, childBean);
        }
    }

    /**
     * The root is created once and kept; the nodes of a refresh replace those already under it.
     */
    private void buildTree(final CategoriesBean bean) {
        List<CategoryBean> list = bean.results;
        if (root == null) {
            root = new DefaultTreeNode(new NodeItem("Root"));
        }

        // If results are null, the previous children stay as they are, yet the view is still
        // refreshed.
        if (list != null) {
            // The old children are cleared first so that a refresh doesn't add every category a
            // second time.
            root.getChildren().clear();
            ListIterator<CategoryBean> listIterator = list.listIterator();
            while (listIterator.hasNext()) {
                CategoryBean parentCategoryBean = listIterator.next();
                DefaultTreeNode userDefNode = new DefaultTreeNode(new NodeItem(parentCategoryBean.id, parentCategoryBean.name));

                root.addChild(userDefNode);
                buildNodes(userDefNode, parentCategoryBean);
            }
        }
        updateTreeView();
    }

    /**
     * The first call binds the tree view and adapter to root; later calls set the same root again,
     * so the tree view rebuilds its rows from the new nodes.
     */
    private void updateTreeView() {
        if (treeView == null) {
            // The lookup uses the base fragment's root view, so this must run after the view has
            // been created.
            treeView = (TreeView) getRootView().findViewById(R.id.tree_view);
            treeView.setRoot(root);
            treeView.setDefaultAnimation(true);
            // The root node is hidden, so the top-level categories show as the first rows.
            treeView.setRootVisible(false);
            CategoryTreeAdapter mTreeAdapter = new CategoryTreeAdapter(getActivity(), root, R.layout.default_tree_row);
            treeView.setTreeAdapter(mTreeAdapter);
        } else {
            treeView.setRoot(root);
        }
    }

    /**
     * Replaces root with a fixed sample tree. Root holds Child1 to Child4, and Child2 holds
     * ChildA, ChildB and ChildC. The depths of three nodes are logged.
     */
    private void initData() {
        root = new DefaultTreeNode(new NodeItem("Root"));

        root.addChild(new DefaultTreeNode(new NodeItem("Child1")));

        Log.d(TAG, "root's depth: " + root.getDepth());

        DefaultTreeNode child2 = new DefaultTreeNode(new NodeItem("Child2"));
        root.addChild(child2);

        DefaultTreeNode childA = new DefaultTreeNode(new NodeItem("ChildA"));
        child2.addChild(childA);

        child2.addChild(new DefaultTreeNode(new NodeItem("ChildB")));
        child2.addChild(new DefaultTreeNode(new NodeItem("ChildC")));

        Log.d(TAG, "childA's depth: " + childA.getDepth());
        Log.d(TAG, "child2's depth: " + child2.getDepth());

        root.addChild(new DefaultTreeNode(new NodeItem("Child3")));
        root.addChild(new DefaultTreeNode(new NodeItem("Child4")));
    }

    /**
     * Binds the tree view with the stock MyTreeAdapter rather than CategoryTreeAdapter, and
     * doesn't call setRootVisible.
     */
    private void initTreeView(View view) {
        if (root == null) {
            root = new DefaultTreeNode(new NodeItem("Root"));
        }

        treeView = (TreeView) view.findViewById(R.id.tree_view);
        treeView.setRoot(root);
        treeView.setDefaultAnimation(true);

        MyTreeAdapter mTreeAdapter = new MyTreeAdapter(getActivity(), root, R.layout.default_tree_row);
        treeView.setTreeAdapter(mTreeAdapter);
    }
}
