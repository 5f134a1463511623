/*
 * Holds the mail-query reply: a return code, a message and a list of ListMail entries, each
 * carrying a title, content and creation time. The outer constructor copies the status fields as
 * is, then turns each nested source named listMail into a ListMail, handing over the key map so
 * the entry can decrypt its fields with an "AES" key. On output, the outer private encode writes
 * retcode and retmsg, then a list field that wraps each entry's own encoding, then the inherited
 * sign. Each entry is given its 1-based index and the list size so the visitor knows where it
 * sits.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件查询
 */
public class retListMail extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	/**
	 * The list starts empty rather than null, so addListMail and the decoding loop can append
	 * right away.
	 */
	private List<ListMail> listMail = new ArrayList<>();

	public retListMail() {
	}

	public retListMail(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// One entry is made per nested source, in the order given. ListMail is a non-static inner
		// class, so each new entry keeps a reference to this reply.
		for (VisitSource nestVisitSource : context.getNestVisitSources("listMail")) {
			listMail.add(new ListMail(nestVisitSource, secureKeys));
		}
	}

	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String retcode$ = retcode;
		String retmsg$ = retmsg;

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retListMail"));
		result.append(to.onFieldBegin(1, 1, 4, "retcode")).append(to.onFieldValue(1, 1, 4, retcode$)).append(to.onFieldEnd(1, 1, 4, "retcode"));
		result.append(to.onFieldBegin(1, 2, 4, "retmsg")).append(to.onFieldValue(1, 2, 4, retmsg$)).append(to.onFieldEnd(1, 2, 4, "retmsg"));
		// The list field is opened with kind 2 and carries no value event; the entries' encodings
		// fill the space before onFieldEnd. With two mails this yields item.encode(1, 2, ...) then
		// item.encode(2, 2, ...). With none, only the begin and end events appear.
		result.append(to.onFieldBegin(2, 3, 4, "listMail"));
		int nestIndex = 1;
		for (ListMail item : listMail) {
			// nestIndex is incremented after use, so positions run from 1 up to the list size.
			result.append(item.encode(nestIndex++, listMail.size(), to, secureKeys));
		}
		result.append(to.onFieldEnd(2, 3, 4, "listMail"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "retListMail"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public String getRetcode() {
		return retcode;
	}

	@Override
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg() {
		return retmsg;
	}

	@Override
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	/**
	 * Hands out the backing list itself, so a caller that edits it changes what encode writes.
	 */
	public List<ListMail> getListMail() {
		return listMail;
	}

	public void addListMail(ListMail listMail) {
		this.listMail.add(listMail);
	}

	/**
	 * A non-static inner type: it can only be created with an enclosing retListMail, as in
	 * outer.new ListMail().
	 */
	public class ListMail extends AbstractWebAPIBody {
		private static final long serialVersionUID = 1L;

		private String title;
		private String content;
		private String createTime;

		public ListMail() {
		}

		public ListMail(VisitSource context, Map<String, SecureKey> secureKeys) {
			// Each entry field is decrypted when the map holds an "AES" key and kept raw
			// otherwise. The outer retcode and retmsg are never decrypted.
			title = secureKeys.get("AES") == null ? context.getValue("title") : secureKeys.get("AES").decrypt(context.getValue("title"));
			content = secureKeys.get("AES") == null ? context.getValue("content") : secureKeys.get("AES").decrypt(context.getValue("content"));
			createTime = secureKeys.get("AES") == null ? context.getValue("createTime") : secureKeys.get("AES").decrypt(context.getValue("createTime"));
		}

		@Override
		public int getServerMode() {
			// Returns 0, in contrast to the 3 returned by the enclosing reply.
			return 0;
		}

		@Override
		public String encode() {
			return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
		}

		@Override
		public String encode(VisitObject to) {
			return encode(1, 1, to, context.getSecureKeys());
		}

		@Override
		public String encode(SecureKey secureKey) {
			Map<String, SecureKey> secureKeys = new HashMap<>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
		}

		@Override
		public String encode(VisitObject to, SecureKey secureKey) {
			Map<String, SecureKey> secureKeys = new HashMap<>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, to, secureKeys);
		}

		/**
		 * This is reached either from the outer encode, with a real index and length, or from this
		 * entry's public overloads, with 1 and 1. All three fields are encrypted under an "AES"
		 * key when present. No sign is written, so every field call uses a total of 3.
		 */
		private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
			String title$ = secureKeys.get("AES") == null ? title : secureKeys.get("AES").encrypt(title);
			String content$ = secureKeys.get("AES") == null ? content : secureKeys.get("AES").encrypt(content);
			String createTime$ = secureKeys.get("AES") == null ? createTime : secureKeys.get("AES").encrypt(createTime);

			StringBuffer result = new StringBuffer();
			result.append(to.onObjectBegin(index, length, "ListMail"));
			result.append(to.onFieldBegin(1, 1, 3, "title")).append(to.onFieldValue(1, 1, 3, title$)).append(to.onFieldEnd(1, 1, 3, "title"));
			result.append(to.onFieldBegin(1, 2, 3, "content")).append(to.onFieldValue(1, 2, 3, content$)).append(to.onFieldEnd(1, 2, 3, "content"));
			result.append(to.onFieldBegin(1, 3, 3, "createTime")).append(to.onFieldValue(1, 3, 3, createTime$)).append(to.onFieldEnd(1, 3, 3, "createTime"));
			result.append(to.onObjectEnd(index, length, "ListMail"));
			return result.toString();
		}

		@Override
		public boolean isRequestBody() {
			return false;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
