package com.nhncorp.lineq.post;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import stubserver.StandInServer;
import stubserver.Store;

/** Test helper: a member signed up on the stand-in server and signed in on this device. */
public final class Members {

    private Members() {
    }

    /** Signs a new member up as /member/signup does and stores the app's sign-in keys. */
    public static Store.Member signIn(StandInServer server, String nickname) {
        Store store = server.store();
        synchronized (store) {
            Store.Member member = store.newMember();
            member.mid = store.lineAccount("mid-" + member.userno, nickname, "JP").mid;
            member.nickname = nickname;
            member.regionCode = "JP";
            Store.Token token = store.issueToken(member, LineqSharedPreferences.getDeviceId());
            LineqSharedPreferences.saveAppicationSpString("lineq_locale_key", "JP");
            LineqSharedPreferences.saveAppicationSpString("lineq_pref_nickname", nickname);
            LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", token.value);
            LineqSharedPreferences.saveAppicationSpString("lineq_pref_expire_timestamp_key", String.valueOf(token.expire));
            LineqSharedPreferences.saveAppicationSpInt("lineq_pref_user_no", member.userno);
            return member;
        }
    }
}
