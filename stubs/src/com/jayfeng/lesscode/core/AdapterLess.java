// Replacement for LessCode's AdapterLess (LessCode is not served by any registry): list, pager and
// RecyclerView adapters built from a data list, row layouts and a callback that fills each row.
package com.jayfeng.lesscode.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AdapterLess {

    /** Fills a single-layout row and returns it. */
    public interface CallBack<T> {
        View getView(int position, View convertView, ViewHolder holder, T item);
    }

    /** Fills a row; {@code type} is the index of its layout in the adapter's layout list. */
    public abstract static class Callback<T> {
        public abstract void refreshView(int type, int position, View convertView, ViewHolder holder);

        /** Index of the layout for the row; 0 unless overridden. */
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /** Fills a row of a multi-layout list and decides its layout and whether it is enabled. */
    public abstract static class FullCallBack<T> {
        public abstract View getView(int position, View convertView, ViewHolder holder, T item);

        public abstract int getItemViewType(int position);

        public abstract boolean isEnabled(int position);
    }

    public abstract static class FragmentPagerCallBack {
        public abstract Fragment getItem(int position);
    }

    public abstract static class RecyclerCallBack<T> {
        public abstract void onBindViewHolder(int position, RecyclerViewHolder holder, T item);
    }

    /** Looks up child views of a row, caching them in the row view's tag. */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T $view(View convertView, int id) {
            SparseArray<View> views = (SparseArray<View>) convertView.getTag();
            if (views == null) {
                views = new SparseArray<View>();
                convertView.setTag(views);
            }
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();

        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T $view(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }

    /** Base for the list adapters: the list, its inflater and one shared ViewHolder. */
    private abstract static class ListAdapter<T> extends BaseAdapter {
        final List<T> list;
        final LayoutInflater inflater;
        final ViewHolder holder = new ViewHolder();

        ListAdapter(Context context, List<T> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public T getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static <T> BaseAdapter $base(Context context, List<T> list, final int layoutId,
                                        final CallBack<T> callBack) {
        return new ListAdapter<T>(context, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(layoutId, parent, false);
                }
                return callBack.getView(position, convertView, holder, getItem(position));
            }
        };
    }

    public static <T> BaseAdapter $base(Context context, List<T> list, int layoutId,
                                        Callback<T> callback) {
        return $base(context, list, new int[]{layoutId}, callback);
    }

    public static <T> BaseAdapter $base(Context context, List<T> list, final int[] layoutIds,
                                        final Callback<T> callback) {
        return new ListAdapter<T>(context, list) {
            @Override
            public int getViewTypeCount() {
                return layoutIds.length;
            }

            @Override
            public int getItemViewType(int position) {
                return callback.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = getItemViewType(position);
                if (convertView == null) {
                    convertView = inflater.inflate(layoutIds[type], parent, false);
                }
                callback.refreshView(type, position, convertView, holder);
                return convertView;
            }
        };
    }

    public static <T> BaseAdapter $base(Context context, List<T> list, final int[] layoutIds,
                                        final FullCallBack<T> callBack) {
        return new ListAdapter<T>(context, list) {
            @Override
            public int getViewTypeCount() {
                return layoutIds.length;
            }

            @Override
            public int getItemViewType(int position) {
                return callBack.getItemViewType(position);
            }

            @Override
            public boolean isEnabled(int position) {
                return callBack.isEnabled(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(layoutIds[getItemViewType(position)], parent, false);
                }
                return callBack.getView(position, convertView, holder, getItem(position));
            }
        };
    }

    public static FragmentPagerAdapter $pager(FragmentManager fm, final int count,
                                              final FragmentPagerCallBack callBack) {
        return new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return callBack.getItem(position);
            }

            @Override
            public int getCount() {
                return count;
            }
        };
    }

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> $recycle(Context context, final List<T> list,
                                                                        final int layoutId,
                                                                        final RecyclerCallBack<T> callBack) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new RecyclerView.Adapter<RecyclerViewHolder>() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(inflater.inflate(layoutId, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                callBack.onBindViewHolder(position, holder, list.get(position));
            }

            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }
        };
    }
}
