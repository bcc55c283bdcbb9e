package com.brivonex.marriage.platform.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brivonex.marriage.platform.model.Personals;

/**
 * A tap on a list row of the boys' or girls' board. The position counts the header, so the entry
 * comes from the adapter; the header itself has none.
 */
class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankBoyFragment fragment;

    RankItemClickListener(RankBoyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Personals) {
            fragment.gotoProfile((Personals) item);
        }
    }
}
