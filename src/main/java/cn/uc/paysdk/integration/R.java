package cn.uc.paysdk.integration;

public final class R {
}
