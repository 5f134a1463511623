/*
 * Carries a city list reply: a return code and message plus a list of ListCity entries, each
 * holding a city id and name that pass through an "AES" key when present. The constructor builds
 * one entry for each nested source under listCity and gives each the same key map. encode writes
 * the list as a nested field, and each entry encodes itself with its position and the list size.
 * ListCity is an inner class, so each entry belongs to an enclosing retCityListInfo instance.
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
 * 获取城市预制信息
 */
public class retCityListInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	/**
	 * The list starts empty rather than null, so a reply with no nested listCity sources encodes
	 * an empty list field.
	 */
	private List<ListCity> listCity = new ArrayList<>();

	public retCityListInfo() {
	}

	public retCityListInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Entries are added in source order, which is the order encode later numbers them.
		for (VisitSource nestVisitSource : context.getNestVisitSources("listCity")) {
			// Creating an inner-class object here binds the new entry to this instance.
			listCity.add(new ListCity(nestVisitSource, secureKeys));
		}
	}

	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		// The top-level object uses index 1 of length 1, with the visitor and keys taken from the
		// inherited context.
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
		result.append(to.onObjectBegin(index, length, "retCityListInfo"));
		result.append(to.onFieldBegin(1, 1, 4, "retcode")).append(to.onFieldValue(1, 1, 4, retcode$)).append(to.onFieldEnd(1, 1, 4, "retcode"));
		result.append(to.onFieldBegin(1, 2, 4, "retmsg")).append(to.onFieldValue(1, 2, 4, retmsg$)).append(to.onFieldEnd(1, 2, 4, "retmsg"));
		// The first argument is 2 for this list field and 1 for the plain fields; the list sits at
		// position 3 of 4.
		result.append(to.onFieldBegin(2, 3, 4, "listCity"));
		int nestIndex = 1;
		// Positions run from 1 up to the list size; with three cities the entries get 1, 2 and 3,
		// each with length 3.
		for (ListCity item : listCity) {
			// The parent's key map is passed down, so the entries are encrypted with the same
			// "AES" key, or not at all when it is missing.
			result.append(item.encode(nestIndex++, listCity.size(), to, secureKeys));
		}
		result.append(to.onFieldEnd(2, 3, 4, "listCity"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "retCityListInfo"));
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

	public List<ListCity> getListCity() {
		// Returns the list this object holds, so entries added through it appear in the next
		// encode.
		return listCity;
	}

	public void addListCity(ListCity listCity) {
		this.listCity.add(listCity);
	}

	/**
	 * A non-static inner class: creating one from outside needs an enclosing instance, as in
	 * outer.new ListCity().
	 */
	public class ListCity extends AbstractWebAPIBody {
		private static final long serialVersionUID = 1L;

		private String cityid;
		private String cityname;

		public ListCity() {
		}

		public ListCity(VisitSource context, Map<String, SecureKey> secureKeys) {
			// Both fields are decrypted with the "AES" key when present. An entry has no sign
			// field of its own.
			cityid = secureKeys.get("AES") == null ? context.getValue("cityid") : secureKeys.get("AES").decrypt(context.getValue("cityid"));
			cityname = secureKeys.get("AES") == null ? context.getValue("cityname") : secureKeys.get("AES").decrypt(context.getValue("cityname"));
		}

		@Override
		public int getServerMode() {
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
		 * Called by the outer encode with the entry's list position and the list size. Calling it
		 * from there is allowed because an enclosing class can reach an inner class's private
		 * members.
		 */
		private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
			String cityid$ = secureKeys.get("AES") == null ? cityid : secureKeys.get("AES").encrypt(cityid);
			String cityname$ = secureKeys.get("AES") == null ? cityname : secureKeys.get("AES").encrypt(cityname);

			StringBuffer result = new StringBuffer();
			result.append(to.onObjectBegin(index, length, "ListCity"));
			// There are only two fields and no sign here, so the count passed is 2.
			result.append(to.onFieldBegin(1, 1, 2, "cityid")).append(to.onFieldValue(1, 1, 2, cityid$)).append(to.onFieldEnd(1, 1, 2, "cityid"));
			result.append(to.onFieldBegin(1, 2, 2, "cityname")).append(to.onFieldValue(1, 2, 2, cityname$)).append(to.onFieldEnd(1, 2, 2, "cityname"));
			result.append(to.onObjectEnd(index, length, "ListCity"));
			return result.toString();
		}

		@Override
		public boolean isRequestBody() {
			return false;
		}

		public String getCityid() {
			return cityid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
	}
}
