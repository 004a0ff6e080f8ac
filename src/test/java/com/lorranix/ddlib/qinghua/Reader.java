package com.lorranix.ddlib.qinghua;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.dao.UserDao;

import java.util.UUID;

import localserver.LibraryServer;

import com.lorranix.ddlib.qinghua.model.AccountInfo;

/** Reader r1001 of unit 43 as activation leaves it (ActivationTest drives that): the started user, with the server's authCode. */
public final class Reader {

	public static AccountInfo activate(Context context, LibraryServer server) throws Exception {
		String auth = UUID.randomUUID().toString();
		server.find("readers", "uid", "r1001").put("authCode", auth);
		AccountInfo user = new AccountInfo(43, 1001, "r1001", CryptoUtil.encrypt("pass1001", Common.getKey()), "张三", "",
				"true", auth, "1", "13800001001");
		new UserDao(context).addOrUpdateUser(user);
		return user;
	}
}
