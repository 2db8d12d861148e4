package com.melvilia.crypto.device;

import com.melvilia.dyta.common.util.StringUtil;

/**
 * 编码解码字符串或字节。
 */
public class StringDecoder {

    public String secret = "XwYp8WL8bm6S2bz2yQQiGOd7IVClMPJthUWrk4ZjHEYrFfu5dYhMKVbLx4cBbuUxxwSfcAXE3YJlCP8j6CYWiI7BartRGS379xrsGk5AVNClugzqwGE9JpBjbCJo90p9M0AkAZWhzXSQAdc3Wdzah9k9fiZqMT0cZmPuVKEsYVzrG5CmdpHDOFioasLkYBpiR8FCyVzqKrzmduznbJLaAcQHraDihVwYEhNhhISaeuOU2HNNiNhDNT76afP6ED5R";

    /**
     * Flag 0 here and flag 2 in StringCipher mean keys from the two classes match only if both
     * flags encode alike.
     */
    public StringDecoder() {
        // 0: 默认的Base64编码
        secret = com.melvilia.dyta.common.util.Base64Util.encodeToString(secret.getBytes(), 0);
    }

    public String encrypt(String source) {
        return com.melvilia.dyta.common.util.CipherUtil.decrypt(secret, source);
    }

    /**
     * Returns null when the CipherUtil result is empty or is not valid Base64. Otherwise it
     * decodes with the platform default charset.
     */
    public String decrypt(String encrypt) {
        String decrypt = com.melvilia.dyta.common.util.CipherUtil.decrypt(secret, encrypt);
        if (!StringUtil.isEmpty(decrypt)) {
            try {
                // Only IllegalArgumentException is caught, so other failures reach the caller.
                byte[] bytes = com.melvilia.dyta.common.util.Base64Util.decode(decrypt, 0);
                return new String(bytes);
            } catch (IllegalArgumentException e) {
                // 结果不是有效的base64编码时返回null
                return null;
            }
        }
        return null;
    }

}
