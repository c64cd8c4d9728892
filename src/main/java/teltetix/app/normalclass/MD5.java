/*
 * Hashes bytes with MD5 and writes each digest byte as two lowercase hex digits, giving 32
 * characters. Returns null when MD5 is unavailable.
 */
package teltetix.app.normalclass;

import java.security.MessageDigest;

/**
 * MD5摘要，密码以小写十六进制串保存和登录
 * @ClassName: MD5
 */
public class MD5 {

	public String getMD5(byte[] source) {
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(source)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			s = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
