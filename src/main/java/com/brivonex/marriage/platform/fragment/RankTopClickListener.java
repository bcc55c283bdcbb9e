package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.model.Personals;

/**
 * A tap on the first place of the board's header.
 */
class RankTopClickListener implements View.OnClickListener {
    final RankBoyFragment fragment;
    final Personals personals;

    RankTopClickListener(RankBoyFragment fragment, Personals personals) {
        this.fragment = fragment;
        this.personals = personals;
    }

    @Override
    public void onClick(View v) {
        fragment.gotoProfile(personals);
    }
}
