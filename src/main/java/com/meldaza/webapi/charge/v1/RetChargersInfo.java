/*
 * Holds the reply to a charger query: a return code, a message, a total count and an ordered list
 * of per-charger records, each a nested ChargersInfo. The VisitSource constructors decode a
 * received message. They turn each nested "data" source into a ChargersInfo and decrypt chosen
 * fields when the key map has an "AES" entry. Every public encode overload funnels into a private
 * encode that writes the fields in a fixed order through VisitObject callbacks, encrypting the
 * same fields that decoding decrypts. Between decoding and encoding, getters and setters hold
 * plaintext values.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetChargersInfo extends AbstractWebAPIBody {
	private static final long		serialVersionUID	= 1L;

	private String					retcode;											// 返回代码
	private String					retmsg;												// 返回消息
	/**
	 * Kept as text, not a number. It is the only top-level field that passes through the AES key
	 * in both directions.
	 */
	private String					dataCount;											// 返回符合条件的数据总条目数
	/**
	 * Created up front so that decoding and addChargersInfo can append without a null check. List
	 * order is the order in which items are numbered and written by encode.
	 */
	private List<ChargersInfo>		data				= new ArrayList<ChargersInfo>();							// 返回每个充电桩信息

	public RetChargersInfo() {
	}

	/**
	 * Decodes a reply from a message source. secureKeys must not be null, because it is queried
	 * directly. retcode and retmsg are read as sent. dataCount is decrypted only when an "AES"
	 * entry exists, otherwise it is read as sent.
	 */
	public RetChargersInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		if (!isEmpty(context.getValue("sign"))) {
		}
		this.retcode = context.getValue("retcode");
		this.retmsg = context.getValue("retmsg");
		this.dataCount = secureKeys.get("AES") == null ? context.getValue("dataCount") : secureKeys.get("AES").decrypt(context.getValue("dataCount"));
		// One ChargersInfo is built per nested "data" source, in source order. With no nested
		// sources, data stays empty.
		for (VisitSource visitSource : context.getNestVisitSources("data")) {
			// ChargersInfo is a non-static inner class, so this creation binds each record to the
			// reply being built.
			data.add(new ChargersInfo(visitSource, secureKeys));
		}
	}

	@Override
	public int getServerMode() {
		// Fixed mode value for the reply itself. The nested records report 0 instead.
		return 3;
	}

	@Override
	public String encode() {
		// Encodes this reply as a lone top-level object (index 1 of 1). It uses the visitor object
		// and key map held by the inherited context.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// Builds a one-entry map keyed by the key's own name. Field encryption looks up "AES", so
		// a key with any other name leaves every value unencrypted.
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	// 第三个参数为字段总数
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String retcode_ = this.retcode;
		String retmsg_ = this.retmsg;
		// Only dataCount is encrypted, mirroring the decoding constructor. A reply decoded with
		// one key and encoded with another therefore changes only this field and the nested record
		// fields.
		String dataCount_ = secureKeys.get("AES") == null ? this.dataCount : secureKeys.get("AES").encrypt(this.dataCount);
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetChargersInfo"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode_))
				.append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg_))
				.append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "dataCount")).append(to.onFieldValue(1, 3, 5, dataCount_))
				.append(to.onFieldEnd(1, 3, 5, "dataCount"));
		// The first argument is 2 for the list-valued field and 1 for the plain fields. The list
		// items are written between this begin and the matching end. With an empty list, the end
		// follows the begin directly.
		result.append(to.onFieldBegin(2, 4, 5, "data"));
		// Items are numbered from 1 against the list size. Three chargers are written as (1,3),
		// (2,3) and (3,3).
		int index_ = 1;
		int length_ = this.data.size();
		for (ChargersInfo object : this.data) {
			// The same key map is passed down, so nested fields are encrypted under the same key
			// as dataCount.
			result.append(object.encode(index_, length_, to, secureKeys));
			index_++;
		}
		result.append(to.onFieldEnd(2, 4, 5, "data"));
		// sign is written last and as stored, never encrypted. It is the inherited field, and the
		// decoding constructor here does not assign it.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, this.sign))
				.append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetChargersInfo"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// Always throws, because isRequestBody returns false for this class. Only request bodies
		// may create their response.
		if (!this.isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
		return (T) context.createResponseBody("/chargegw/chargers/query");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		// Same guard as the no-argument form, so this overload also always throws here.
		if (!this.isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
		return (T) context.createResponseBody("/chargegw/chargers/query", content);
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

	public String getDataCount() {
		return dataCount;
	}

	public void setDataCount(String dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * Appends to the end of the list, so the record is encoded after all existing ones.
	 */
	public void addChargersInfo(ChargersInfo object) {
		this.data.add(object);
	}

	/**
	 * Returns the live list, not a copy. Items added or removed through it show up in the next
	 * encode.
	 */
	public List<ChargersInfo> getChargersInfo() {
		return this.data;
	}

	/**
	 * One charger record: 18 string fields plus the inherited sign. Because the class is inner,
	 * not static, an instance needs an enclosing RetChargersInfo, such as reply.new
	 * ChargersInfo().
	 */
	public class ChargersInfo extends AbstractWebAPIBody {
		private static final long	serialVersionUID	= 1L;

		private String				stationId;			// 充电站编号
		private String				stationName;		// 充电站名称
		private String				carrier;			// 运营商
		private String				stationAddr;		// 充电站地址
		private String				stationPhone;		// 充电站电话
		private String				positionInfo;		// 经纬度
		private String				companyNum;
		private String				chargerSN;			// 充电桩序列号
		private String				chargerId;			// 充电桩的编号
		private String				chargerType;		// 充电桩类型
		private String				freeCount;			// 空闲数量
		private String				gunCount;			// 充电桩插座数量
		private String				command;
		private String				price;				// 电价
		private String				serviceFee;			// 服务费
		private String				operStartTime;		// 起始运营时间
		private String				operEndTime;		// 结束运营时间
		private String				chargerStatus;		// 充电桩状态

		public ChargersInfo() {
		}

		/**
		 * Unlike the outer constructor, this applies the AES-or-plain choice to all 18 fields, so
		 * an "AES" key decrypts every value read here. secureKeys must not be null.
		 */
		public ChargersInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
			if (!isEmpty(context.getValue("sign"))) {
			}
			this.stationId = secureKeys.get("AES") == null ? context.getValue("stationId") : secureKeys.get("AES").decrypt(context.getValue("stationId"));
			this.stationName = secureKeys.get("AES") == null ? context.getValue("stationName") : secureKeys.get("AES").decrypt(context.getValue("stationName"));
			this.carrier = secureKeys.get("AES") == null ? context.getValue("carrier") : secureKeys.get("AES").decrypt(context.getValue("carrier"));
			this.stationAddr = secureKeys.get("AES") == null ? context.getValue("stationAddr") : secureKeys.get("AES").decrypt(context.getValue("stationAddr"));
			this.stationPhone = secureKeys.get("AES") == null ? context.getValue("stationPhone") : secureKeys.get("AES").decrypt(context.getValue("stationPhone"));
			this.positionInfo = secureKeys.get("AES") == null ? context.getValue("positionInfo") : secureKeys.get("AES").decrypt(context.getValue("positionInfo"));
			this.companyNum = secureKeys.get("AES") == null ? context.getValue("companyNum") : secureKeys.get("AES").decrypt(context.getValue("companyNum"));
			this.chargerSN = secureKeys.get("AES") == null ? context.getValue("chargerSN") : secureKeys.get("AES").decrypt(context.getValue("chargerSN"));
			this.chargerId = secureKeys.get("AES") == null ? context.getValue("chargerId") : secureKeys.get("AES").decrypt(context.getValue("chargerId"));
			this.chargerType = secureKeys.get("AES") == null ? context.getValue("chargerType") : secureKeys.get("AES").decrypt(context.getValue("chargerType"));
			this.freeCount = secureKeys.get("AES") == null ? context.getValue("freeCount") : secureKeys.get("AES").decrypt(context.getValue("freeCount"));
			this.gunCount = secureKeys.get("AES") == null ? context.getValue("gunCount") : secureKeys.get("AES").decrypt(context.getValue("gunCount"));
			this.command = secureKeys.get("AES") == null ? context.getValue("command") : secureKeys.get("AES").decrypt(context.getValue("command"));
			this.price = secureKeys.get("AES") == null ? context.getValue("price") : secureKeys.get("AES").decrypt(context.getValue("price"));
			this.serviceFee = secureKeys.get("AES") == null ? context.getValue("serviceFee") : secureKeys.get("AES").decrypt(context.getValue("serviceFee"));
			this.operStartTime = secureKeys.get("AES") == null ? context.getValue("operStartTime") : secureKeys.get("AES").decrypt(context.getValue("operStartTime"));
			this.operEndTime = secureKeys.get("AES") == null ? context.getValue("operEndTime") : secureKeys.get("AES").decrypt(context.getValue("operEndTime"));
			this.chargerStatus = secureKeys.get("AES") == null ? context.getValue("chargerStatus") : secureKeys.get("AES").decrypt(context.getValue("chargerStatus"));
		}

		@Override
		public int getServerMode() {
			// Fixed mode value for a nested record, unlike the 3 returned by the enclosing reply.
			return 0;
		}

		@Override
		public String encode() {
			// Used alone, a record is encoded as object 1 of 1 with the context's visitor and
			// keys. Inside a reply, the parent calls the private encode directly with real
			// positions.
			return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
		}

		@Override
		public String encode(VisitObject to) {
			return encode(1, 1, to, context.getSecureKeys());
		}

		@Override
		public String encode(SecureKey secureKey) {
			// As in the outer class, encryption only happens if the supplied key's name is exactly
			// "AES".
			Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
		}

		@Override
		public String encode(VisitObject to, SecureKey secureKey) {
			Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, to, secureKeys);
		}

		// 第三个参数为字段总数
		private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
			// Every data field is encrypted when an "AES" entry exists. Each value is computed
			// before any output is appended.
			String stationId_ = secureKeys.get("AES") == null ? this.stationId : secureKeys.get("AES").encrypt(this.stationId);
			String stationName_ = secureKeys.get("AES") == null ? this.stationName : secureKeys.get("AES").encrypt(this.stationName);
			String carrier_ = secureKeys.get("AES") == null ? this.carrier : secureKeys.get("AES").encrypt(this.carrier);
			String stationAddr_ = secureKeys.get("AES") == null ? this.stationAddr : secureKeys.get("AES").encrypt(this.stationAddr);
			String stationPhone_ = secureKeys.get("AES") == null ? this.stationPhone : secureKeys.get("AES").encrypt(this.stationPhone);
			String positionInfo_ = secureKeys.get("AES") == null ? this.positionInfo : secureKeys.get("AES").encrypt(this.positionInfo);
			String companyNum_ = secureKeys.get("AES") == null ? this.companyNum : secureKeys.get("AES").encrypt(this.companyNum);
			String chargerSN_ = secureKeys.get("AES") == null ? this.chargerSN : secureKeys.get("AES").encrypt(this.chargerSN);
			String chargerId_ = secureKeys.get("AES") == null ? this.chargerId : secureKeys.get("AES").encrypt(this.chargerId);
			String chargerType_ = secureKeys.get("AES") == null ? this.chargerType : secureKeys.get("AES").encrypt(this.chargerType);
			String freeCount_ = secureKeys.get("AES") == null ? this.freeCount : secureKeys.get("AES").encrypt(this.freeCount);
			String gunCount_ = secureKeys.get("AES") == null ? this.gunCount : secureKeys.get("AES").encrypt(this.gunCount);
			String command_ = secureKeys.get("AES") == null ? this.command : secureKeys.get("AES").encrypt(this.command);
			String price_ = secureKeys.get("AES") == null ? this.price : secureKeys.get("AES").encrypt(this.price);
			String serviceFee_ = secureKeys.get("AES") == null ? this.serviceFee : secureKeys.get("AES").encrypt(this.serviceFee);
			String operStartTime_ = secureKeys.get("AES") == null ? this.operStartTime : secureKeys.get("AES").encrypt(this.operStartTime);
			String operEndTime_ = secureKeys.get("AES") == null ? this.operEndTime : secureKeys.get("AES").encrypt(this.operEndTime);
			String chargerStatus_ = secureKeys.get("AES") == null ? this.chargerStatus : secureKeys.get("AES").encrypt(this.chargerStatus);
			StringBuffer result = new StringBuffer();
			// When called from the parent, index and length come from its loop, for example (2,3)
			// for the second of three records.
			result.append(to.onObjectBegin(index, length, "ChargersInfo"));
			result.append(to.onFieldBegin(1, 1, 19, "stationId")).append(to.onFieldValue(1, 1, 19, stationId_))
					.append(to.onFieldEnd(1, 1, 19, "stationId"));
			result.append(to.onFieldBegin(1, 2, 19, "stationName")).append(to.onFieldValue(1, 2, 19, stationName_))
					.append(to.onFieldEnd(1, 2, 19, "stationName"));
			result.append(to.onFieldBegin(1, 3, 19, "carrier")).append(to.onFieldValue(1, 3, 19, carrier_))
					.append(to.onFieldEnd(1, 3, 19, "carrier"));
			result.append(to.onFieldBegin(1, 4, 19, "stationAddr")).append(to.onFieldValue(1, 4, 19, stationAddr_))
					.append(to.onFieldEnd(1, 4, 19, "stationAddr"));
			result.append(to.onFieldBegin(1, 5, 19, "stationPhone")).append(to.onFieldValue(1, 5, 19, stationPhone_))
					.append(to.onFieldEnd(1, 5, 19, "stationPhone"));
			result.append(to.onFieldBegin(1, 6, 19, "positionInfo")).append(to.onFieldValue(1, 6, 19, positionInfo_))
					.append(to.onFieldEnd(1, 6, 19, "positionInfo"));
			result.append(to.onFieldBegin(1, 7, 19, "companyNum")).append(to.onFieldValue(1, 7, 19, companyNum_))
					.append(to.onFieldEnd(1, 7, 19, "companyNum"));
			result.append(to.onFieldBegin(1, 8, 19, "chargerSN")).append(to.onFieldValue(1, 8, 19, chargerSN_))
					.append(to.onFieldEnd(1, 8, 19, "chargerSN"));
			result.append(to.onFieldBegin(1, 9, 19, "chargerId")).append(to.onFieldValue(1, 9, 19, chargerId_))
					.append(to.onFieldEnd(1, 9, 19, "chargerId"));
			result.append(to.onFieldBegin(1, 10, 19, "chargerType")).append(to.onFieldValue(1, 10, 19, chargerType_))
					.append(to.onFieldEnd(1, 10, 19, "chargerType"));
			result.append(to.onFieldBegin(1, 11, 19, "freeCount")).append(to.onFieldValue(1, 11, 19, freeCount_))
					.append(to.onFieldEnd(1, 11, 19, "freeCount"));
			result.append(to.onFieldBegin(1, 12, 19, "gunCount")).append(to.onFieldValue(1, 12, 19, gunCount_))
					.append(to.onFieldEnd(1, 12, 19, "gunCount"));
			result.append(to.onFieldBegin(1, 13, 19, "command")).append(to.onFieldValue(1, 13, 19, command_))
					.append(to.onFieldEnd(1, 13, 19, "command"));
			result.append(to.onFieldBegin(1, 14, 19, "price")).append(to.onFieldValue(1, 14, 19, price_))
					.append(to.onFieldEnd(1, 14, 19, "price"));
			result.append(to.onFieldBegin(1, 15, 19, "serviceFee")).append(to.onFieldValue(1, 15, 19, serviceFee_))
					.append(to.onFieldEnd(1, 15, 19, "serviceFee"));
			result.append(to.onFieldBegin(1, 16, 19, "operStartTime")).append(to.onFieldValue(1, 16, 19, operStartTime_))
					.append(to.onFieldEnd(1, 16, 19, "operStartTime"));
			result.append(to.onFieldBegin(1, 17, 19, "operEndTime")).append(to.onFieldValue(1, 17, 19, operEndTime_))
					.append(to.onFieldEnd(1, 17, 19, "operEndTime"));
			result.append(to.onFieldBegin(1, 18, 19, "chargerStatus")).append(to.onFieldValue(1, 18, 19, chargerStatus_))
					.append(to.onFieldEnd(1, 18, 19, "chargerStatus"));
			// sign always goes out as stored, even when every other field is encrypted.
			result.append(to.onFieldBegin(1, 19, 19, "sign")).append(to.onFieldValue(1, 19, 19, this.sign))
					.append(to.onFieldEnd(1, 19, 19, "sign"));
			result.append(to.onObjectEnd(index, length, "ChargersInfo"));
			return result.toString();
		}

		@Override
		public boolean isRequestBody() {
			// Returns false, so a nested record is also treated as part of a response, not a
			// request.
			return false;
		}

		public String getStationId() {
			return stationId;
		}

		public void setStationId(String stationId) {
			this.stationId = stationId;
		}

		public String getStationName() {
			return stationName;
		}

		public void setStationName(String stationName) {
			this.stationName = stationName;
		}

		public String getCarrier() {
			return carrier;
		}

		public void setCarrier(String carrier) {
			this.carrier = carrier;
		}

		public String getStationAddr() {
			return stationAddr;
		}

		public void setStationAddr(String stationAddr) {
			this.stationAddr = stationAddr;
		}

		public String getStationPhone() {
			return stationPhone;
		}

		public void setStationPhone(String stationPhone) {
			this.stationPhone = stationPhone;
		}

		public String getPositionInfo() {
			return positionInfo;
		}

		public void setPositionInfo(String positionInfo) {
			this.positionInfo = positionInfo;
		}

		public String getCompanyNum() {
			return companyNum;
		}

		public void setCompanyNum(String companyNum) {
			this.companyNum = companyNum;
		}

		public String getChargerSN() {
			return chargerSN;
		}

		public void setChargerSN(String chargerSN) {
			this.chargerSN = chargerSN;
		}

		public String getChargerId() {
			return chargerId;
		}

		public void setChargerId(String chargerId) {
			this.chargerId = chargerId;
		}

		public String getChargerType() {
			return chargerType;
		}

		public void setChargerType(String chargerType) {
			this.chargerType = chargerType;
		}

		public String getFreeCount() {
			return freeCount;
		}

		public void setFreeCount(String freeCount) {
			this.freeCount = freeCount;
		}

		public String getGunCount() {
			return gunCount;
		}

		public void setGunCount(String gunCount) {
			this.gunCount = gunCount;
		}

		public String getCommand() {
			return command;
		}

		public void setCommand(String command) {
			this.command = command;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getServiceFee() {
			return serviceFee;
		}

		public void setServiceFee(String serviceFee) {
			this.serviceFee = serviceFee;
		}

		public String getOperStartTime() {
			return operStartTime;
		}

		public void setOperStartTime(String operStartTime) {
			this.operStartTime = operStartTime;
		}

		public String getOperEndTime() {
			return operEndTime;
		}

		public void setOperEndTime(String operEndTime) {
			this.operEndTime = operEndTime;
		}

		public String getChargerStatus() {
			return chargerStatus;
		}

		public void setChargerStatus(String chargerStatus) {
			this.chargerStatus = chargerStatus;
		}

		/**
		 * Returns true for null, for text that is blank after trimming, and for the literal text
		 * "null" in any case. For example, "  NULL " counts as empty, but " 0 " does not.
		 */
		private boolean isEmpty(Object value) {
			boolean empty = true;
			if (value != null) {
				String checkStr = value.toString();
				if (checkStr != null && checkStr.trim().length() != 0 && !"null".equalsIgnoreCase(checkStr.trim())) empty = false;
			}
			return empty;
		}
	}

	/**
	 * Same emptiness rule as the copy in ChargersInfo, applied to the reply's own values: null,
	 * blank after trimming, or "null" in any case all count as empty.
	 */
	private boolean isEmpty(Object value) {
		boolean empty = true;
		if (value != null) {
			String checkStr = value.toString();
			if (checkStr != null && checkStr.trim().length() != 0 && !"null".equalsIgnoreCase(checkStr.trim())) empty = false;
		}
		return empty;
	}
}
