package cn.uc.paysdk.common.security;

/**
 * The RSA signer that HttpSecurityUtil holds for the RSA secure modes; nothing signs through it
 * in this SDK shell.
 */
public class RSASignature {
}
