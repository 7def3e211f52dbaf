/*
 * Decides whether an installed package and an APK file on disk carry the same signing certificate.
 * compareSigned asks PackageManager for the installed package's signatures. It then opens the APK
 * as a jar archive, reads AndroidManifest.xml to its end to obtain that entry's certificates, and
 * wraps the first certificate's encoding in a Signature. Only element 0 of each side is compared,
 * and a lookup or read failure along the way turns into false rather than an exception.
 * getPackageName separately reads the package name declared inside an archive.
 */
package com.solrovia.mobo.sdk.util.content;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.solrovia.mobo.sdk.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 对比包签名的公共类
 */
public class SignedReader {
	private static final String TAG = "SignedReader";

	/**
	 * 比较已安装的包与APK文件的签名是否一致
	 * 
	 * @param context
	 * @param pkgName
	 * @param url
	 */
	public boolean compareSigned(Context context, String pkgName, String url) {
		PackageManager pm = context.getPackageManager();
		Signature[] localSigns = getSignatureByPackageName(pm, pkgName);
		if (localSigns == null) {
			return false;
		}
		// url is a filesystem path here, handed only to File; a path that is missing or not a
		// regular file gives null and so false.
		Signature[] remoteSigns = getSignatureByPath(pm, url);
		if (remoteSigns == null) {
			return false;
		}
		return doCompareSigned(localSigns[0], remoteSigns[0]);
	}

	/**
	 * 获取安装包包名
	 * 
	 * @param context
	 * @param url
	 * @return 包名
	 */
	public String getPackageName(Context context, File url) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(url.getAbsolutePath(),
				PackageManager.GET_ACTIVITIES);
		// getPackageArchiveInfo yields null for a file it cannot parse as a package, so callers
		// get an empty string instead of null.
		if (info == null) {
			return "";
		}
		return info.packageName;
		
	}
		

	/**
	 * 比较两个签名的内容是否一致
	 * 
	 * @param s1
	 * @param s2
	 */
	private boolean doCompareSigned(Signature s1, Signature s2) {
		if (s1 == null || s2 == null) {
			return false;
		}
		// Signature.equals compares the encoded certificate bytes, so the two objects need not be
		// the same instance.
		return s1.equals(s2);
	}

	/**
	 * 返回代表应用数字签名的“Signature对象”。
	 * 通过包名
	 * @param pm
	 * @param pkgName
	 */
	private Signature[] getSignatureByPackageName(PackageManager pm,
			String pkgName) {
		Signature[] localSigns = null;
		try {
			PackageInfo localPI = pm.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
			localSigns = localPI.signatures;
			LogUtil.d(TAG, pkgName + " signatures found");
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged and turns into null, which compareSigned treats as a
			// mismatch.
			LogUtil.e(TAG, "Package " + pkgName + " not found");
		}
		return localSigns;
	}

	/**
	 * 返回代表应用数字签名的“Signature对象”。
	 * 通过路径
	 * @param pm
	 * @param url
	 */
	private Signature[] getSignatureByPath(PackageManager pm, String url) {
		File file = new File(url);
		if (file.exists() && file.isFile()) {
			return loadSignatures(file);
		}
		return null;
	}

	/**
	 * 获取代表应用数字签名的“Signature数组对象”。
	 * 
	 * @param packageFile
	 *            安装包文件
	 */
	private Signature[] loadSignatures(File packageFile) {
		Signature[] mSigs = null;
		// A null or empty certificate array from loadCertificates comes back from convert as null
		// and is logged below.
		Certificate[] certificates = loadCertificates(packageFile);
		try {
			mSigs = convert(certificates);
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		if (mSigs == null) {
			LogUtil.e(TAG,
					"Package " + packageFile.getAbsolutePath() + " not found");
			return null;
		}
		LogUtil.d(TAG, packageFile.getName() + " signatures found");
		return mSigs;
	}

	private Certificate[] loadCertificates(File packageFile) {
		JarFile jarFile = null;
		try {
			byte[] readBuffer = new byte[8192];
			jarFile = new JarFile(packageFile);
			JarEntry jarEntry = jarFile
					.getJarEntry("AndroidManifest.xml");
			InputStream is = new BufferedInputStream(
					jarFile.getInputStream(jarEntry));

			// 证书只有在条目被完整读取后才能获得
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			is.close();
			// An unsigned entry has no certificates and gives null here, which convert passes
			// through as null.
			return jarEntry != null ? jarEntry.getCertificates() : null;
		} catch (IOException ioe) {
			// Any read failure is logged, the archive is still closed in finally, and the method
			// falls through to return null.
			LogUtil.w(TAG, "Exception reading ", ioe);
		} catch (RuntimeException rte) {
			LogUtil.w(TAG, "Exception reading ", rte);
		} finally {
			if (jarFile != null) {
				try {
					// 关闭归档文件时也会关闭由它打开的输入流
					jarFile.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}

	private Signature[] convert(java.security.cert.Certificate[] certmapings)
			throws CertificateEncodingException {
		Signature[] mSigs = null;
		if (certmapings == null || !(certmapings.length > 0)) {
			return mSigs;
		}

		// The array is sized to the certificate count but only index 0 is filled; compareSigned
		// reads only that index.
		mSigs = new Signature[certmapings.length];
		mSigs[0] = new Signature(certmapings[0].getEncoded());
		return mSigs;
	}

}
