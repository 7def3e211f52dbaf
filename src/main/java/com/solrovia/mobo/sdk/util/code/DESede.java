package com.solrovia.mobo.sdk.util.code;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密（ECB，PKCS5填充）；密钥取UTF-8字节，不足24字节补0，多余截去
 */
public class DESede {
	private final SecretKeySpec key;

	public DESede(String key) {
		this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
	}

	public byte[] encryptStr(String src) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
	}
}
