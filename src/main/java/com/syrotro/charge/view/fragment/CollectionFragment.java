/*
 * Shows the user's saved collections in a list and lets several of them be deleted at once.
 * initView shows the edit button and builds the list with selection off; tapping edit rebuilds it
 * with selection on and shows the ensure/cancel bar. Selections are recorded as adapter positions
 * in selectedCollection. ensure removes each selected entry through CollectionHelper, and both
 * ensure and cancel rebuild the list with selection off and hide the bar. Each rebuild creates a
 * new helper, reloads the collections and installs a new adapter.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.CollectionHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.adapter.CollectionAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;
import com.syrotro.common.dao.collection.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment {
    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;
    CollectionHelper helper;
    List<Collection> collections;
    @BindView(R.id.editTv)
    public TextView editTv;
    @BindView(R.id.noCollection)
    public ImageView noCollection;
    @BindView(R.id.collectionOperator)
    public LinearLayout collectionOperator;
    CollectionAdapter adapter;
    /**
     * Positions marked in the current adapter; a position is added on each tap of a row's
     * selection button.
     */
    List<Integer> selectedCollection = new ArrayList<>();

    @Override
    protected int getTitleStringId() {
        return R.string.title_fragment_collection;
    }

    @Override
    protected void initView() {
        topbar_back.setVisibility(View.INVISIBLE);
        editTv.setVisibility(View.VISIBLE);
        initCollectionView(false);
    }

    /**
     * isVisible is passed to the adapter; callers pass true only when entering edit mode.
     */
    private void initCollectionView(boolean isVisible) {
        // positions refer to the previous adapter and are no longer valid
        selectedCollection.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The guard stops repeated rebuilds from stacking one more spacing decoration each time.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new SpaceItemDecoration());
        helper = new CollectionHelper();
        collections = helper.getCollections();
        if (collections.size() == 0) {
            noCollection.setVisibility(View.VISIBLE);
        }
        // Casts the host activity, so the fragment must be attached to MainActivity; its current
        // location is handed to the adapter.
        LatLng curLatLng = ((MainActivity) getActivity()).curLatLng;
        adapter = new CollectionAdapter(collections, curLatLng, isVisible);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CollectionAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the selection button record the position; taps on other views in
                // the row are ignored here.
                switch (view.getId()) {
                    case R.id.rbSelected:
                        ((ImageView) view).setImageResource(R.drawable.selected);
                        selectedCollection.add(position);
                        break;
                }
            }
        });
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onDetach() {
        // The adapter's listener is static: the page is released with it.
        if (adapter != null) adapter.setListener(null);
        super.onDetach();
    }

    @OnClick({R.id.editTv, R.id.ensure, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editTv:
                collections = helper.getCollections();
                if (collections.size() == 0) {
                    AppContext.showToast(R.string.hint_no_collection);
                }
                collectionOperator.setVisibility(View.VISIBLE);
                initCollectionView(true);
                break;
            case R.id.ensure:
                // Positions are looked up in the current adapter, so this loop must run before
                // initCollectionView replaces the adapter and clears selectedCollection.
                CollectionHelper helper = new CollectionHelper();
                int len = selectedCollection.size();
                for (int i = 0; i < len; i++) {
                    Collection collection = adapter.getCollection(selectedCollection.get(i));
                    helper.cancelCollection(collection.getId() + "");
                }
                initCollectionView(false);
                collectionOperator.setVisibility(View.INVISIBLE);
                break;
            case R.id.cancel:
                initCollectionView(false);
                collectionOperator.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
