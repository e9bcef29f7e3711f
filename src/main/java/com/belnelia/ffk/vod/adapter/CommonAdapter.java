/*
 * Holds a typed data list for grid and list adapters and gives them append, clear, remove and
 * bounds-checked lookup. getView returns null here, so subclasses supply the row views.
 */
package com.belnelia.ffk.vod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter<T> extends BaseAdapter
{

    protected ArrayList<T> datas = new ArrayList<T>();

    @Override
    public int getCount()
    {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Not range-checked, unlike getItemData; an index past the end throws.
        return !SKTextUtil.isNull(datas) ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    public void addNewDatas(List<T> addDatas)
    {
        if (addDatas != null)
        {
            for (T t : addDatas)
            {
                datas.add(t);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; callers refresh afterwards, as addNewDatas does when it is given a list.
     */
    public void removeAllDatas()
    {
        if (!SKTextUtil.isNull(datas))
        {
            datas.clear();
        }
    }

    public void remove(T t)
    {
        if (!SKTextUtil.isNull(datas))
        {
            datas.remove(t);
            this.notifyDataSetChanged();
        }
    }

    public T getItemData(int position)
    {
        // Returns null for any index outside 0 to getCount() - 1, e.g. -1 or 5 on a 5-item list.
        return position < 0 || position >= getCount() ? null : datas.get(position);
    }

    public ArrayList<T> getDatas()
    {
        // Returns the live list, so changes made through it do not trigger notifyDataSetChanged.
        return datas;
    }
}
