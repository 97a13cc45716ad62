// Stand-in for the Android support library's RecyclerView, which no registry here serves: a
// framework GridView that shows the adapter's holders in the layout manager's column count, pads
// each cell by the item decorations' offsets, and leaves clicks and long-press context menus to
// the holders' own views.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, whereas the real RecyclerView uses the flag to skip relayout when
	 * the adapter's contents change.
	 */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void setLayoutManager(LayoutManager layout) {
		setNumColumns(layout.spanCount);
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
	}

	public void setAdapter(final Adapter adapter) {
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemCount();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = adapter.onCreateViewHolder(parent, 0);
					Rect offsets = new Rect(), offset = new Rect();
					for (ItemDecoration decoration : decorations) {
						decoration.getItemOffsets(offset, holder.itemView, RecyclerView.this, new State());
						offsets.set(offsets.left + offset.left, offsets.top + offset.top, offsets.right + offset.right, offsets.bottom + offset.bottom);
					}
					// In this stub the summed offsets replace the item view's own padding once,
					// when the holder is created; the real RecyclerView adds them around the child
					// at each layout.
					holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
					holder.itemView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.position = position;
				adapter.onBindViewHolder(holder, position);
				return holder.itemView;
			}
		});
	}

	public abstract static class Adapter {
		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public abstract int getItemCount();
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {
		int spanCount = 1;
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.set(0, 0, 0, 0);
		}
	}

	public static class State {
	}
}
