package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.model.Personals;

/**
 * A tap on the third place of the board's header.
 */
class RankTopClickListener3 implements View.OnClickListener {
    final RankBoyFragment fragment;
    final Personals personals;

    RankTopClickListener3(RankBoyFragment fragment, Personals personals) {
        this.fragment = fragment;
        this.personals = personals;
    }

    @Override
    public void onClick(View v) {
        fragment.gotoProfile(personals);
    }
}
