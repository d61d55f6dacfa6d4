package com.norratro.appstoreapplication.provider.result;

/**
 * 账号信息
 */
public class AccountInfoModel {
}
