/*
 * Shows a bottom popup with a seven-column grid of questions and reports the tapped position to a
 * listener, closing the popup first. The grid is filled in pages of 49 items, seven full rows.
 * onCreate puts in the first page plus one more, and a load-more handler appends a further page
 * each time the list is scrolled to its end. show appends to the adapter again whenever data holds
 * more items than the adapter, as after updateData.
 */
package com.melderen.ieqt.kaoshi.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.melderen.ieqt.kaoshi.adapter.SheetAdapter;
import com.melderen.ieqt.kaoshi.entity.QuestionModel;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.melrivel.teacherexam.R;

import java.util.ArrayList;
import java.util.List;

public class SheetDialog extends BottomPopupView {

	public interface SheetDialogClick {
		void onClick(int index);
	}

	/**
	 * Full question list; the adapter holds a prefix of it in the same order, so a grid position
	 * is also the index here.
	 */
	private List<QuestionModel> data;
	private SheetDialogClick listener;

	@BindView(R.id.sheet_close)
	ImageButton iconClose;
	@BindView(R.id.rv_sheet)
	RecyclerView rvSheet;
	private SheetAdapter adapter;
	private List<QuestionModel> showData = new ArrayList<>();
	/**
	 * Number of items in the adapter, read again before each page is appended.
	 */
	private int showDataSize = 0;

	public SheetDialog(@NonNull Context context, List<QuestionModel> data) {
		super(context);
		this.data = data;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.dialog_sheet;
	}

	public List<QuestionModel> getData() {
		return data;
	}

	@Override
	protected int getMaxHeight() {
		// Caps the popup height at the dp_300 dimension.
		return getResources().getDimensionPixelSize(R.dimen.dp_300);
	}

	private void onCloseClick(View view) {
		dismiss();
	}

	public SheetDialog addDialogClick(SheetDialogClick listener) {
		this.listener = listener;
		return this;
	}

	public void updateData(List<QuestionModel> data) {
		this.data = data;
	}

	/**
	 * Without a listener a tap does nothing; otherwise the popup is dismissed before the listener
	 * runs with the tapped position.
	 */
	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (listener != null) {
			dismiss();
			listener.onClick(position);
		}
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		ButterKnife.bind(this);

		iconClose.setOnClickListener(view -> onCloseClick(view));

		adapter = new SheetAdapter();
		// Seven columns per row, which is why pages hold 49 items and only the first seven
		// positions get a top offset.
		rvSheet.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));
		rvSheet.setAdapter(adapter);

		rvSheet.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				outRect.left = getResources().getDimensionPixelSize(R.dimen.dp_6);
				outRect.right = getResources().getDimensionPixelSize(R.dimen.dp_6);
				outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_10);

				// Positions 0 to 6 form the first row, so only that row gets top spacing; later
				// rows are spaced by the bottom offset of the row above.
				if (parent.getChildAdapterPosition(view) < 7) {
					outRect.top = getResources().getDimensionPixelSize(R.dimen.dp_10);
				}
			}
		});

		adapter.setOnItemClickListener((adapter, view, i) -> onItemClick(adapter, view, i));

		// First page of up to 49 items. With 120 items, 49 go in here and 49 more just below, and
		// the load-more handler later adds the last 22 and ends loading.
		if (data.size() > 49) {
			showData.addAll(data.subList(0, 49));
		} else {
			showData.addAll(data);
		}
		adapter.setList(showData);
		showDataSize = adapter.getData().size();
		if (showDataSize < data.size()) {
			// If more than a page remains, another 49 are added and load-more is enabled;
			// otherwise the rest is added and no load-more handler is set.
			if (data.subList(showDataSize, data.size()).size() > 49) {
				adapter.addData(data.subList(showDataSize, showDataSize + 49));
				adapter.getLoadMoreModule().setEnableLoadMore(true);
				adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Each call appends the next page of up to 49, marking loading complete
						// while more remain and ended once the list is used up.
						showDataSize = adapter.getData().size();
						if (showDataSize >= data.size()) {
							adapter.getLoadMoreModule().loadMoreEnd(true);
							return;
						}
						if (data.subList(showDataSize, data.size()).size() > 49) {
							adapter.addData(data.subList(showDataSize, showDataSize + 49));
							adapter.getLoadMoreModule().loadMoreComplete();
						} else {
							adapter.addData(data.subList(showDataSize, data.size()));
							adapter.getLoadMoreModule().loadMoreEnd(true);
						}
					}
				});
			} else {
				adapter.addData(data.subList(showDataSize, data.size()));
			}
		}
	}

	@Override
	public BasePopupView show() {
		// adapter is null until onCreate has run, so on the first show the grid is filled there
		// instead.
		if (adapter != null) {
			showDataSize = adapter.getData().size();
			if (showDataSize < data.size()) {
				if (data.subList(showDataSize, data.size()).size() > 49) {
					adapter.addData(data.subList(showDataSize, showDataSize + 49));
					adapter.getLoadMoreModule().setEnableLoadMore(true);
					adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							showDataSize = adapter.getData().size();
							if (showDataSize >= data.size()) {
								adapter.getLoadMoreModule().loadMoreEnd(true);
								return;
							}
							if (data.subList(showDataSize, data.size()).size() > 49) {
								adapter.addData(data.subList(showDataSize, showDataSize + 49));
								adapter.getLoadMoreModule().loadMoreComplete();
							} else {
								adapter.addData(data.subList(showDataSize, data.size()));
								adapter.getLoadMoreModule().loadMoreEnd(true);
							}
						}
					});
				} else {
					adapter.addData(data.subList(showDataSize, data.size()));
				}
			}
			// Rebinds every visible cell, not only the newly appended ones.
			adapter.notifyDataSetChanged();
		}
		return super.show();
	}
}
