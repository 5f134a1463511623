/*
 * Holds the reply to a charge trade record query: a return code, a message, a record count and a
 * list of nested trade records, each with thirteen string fields. The VisitSource constructor
 * reads the reply and builds one TradeRecord per nested "data" source. When the key map has an
 * "AES" key, it decrypts dataCount and every record field with it. The encode methods do the
 * reverse through a VisitObject: they emit begin, value and end callbacks for each field in a
 * fixed order and re-encrypt the same fields. The outer object hands each record to that record's
 * own private encoder. Both types report themselves as responses, not requests.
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

/**
 <p><b>标题:</b> 充电交易流水查询响应</p>
 <p><b>描述:</b> 充电交易流水查询响应</p>
 <p><b>功能:</b> 充电交易流水查询响应</p>
 <p><b>用途:</b> 充电交易流水查询响应</p>
*/
public class RetTradeRecords extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;
	
	// 返回码
	private String retcode;
	
	// 返回信息
	private String retmsg;
	
	/**
	 * Record count as text. It is the only top-level field passed through the "AES" key on read
	 * and on write, and it is stored apart from the size of the data list.
	 */
	private String dataCount;
	
	// 充电交易流水
	private List<TradeRecord> data = new ArrayList<TradeRecord>();
	
	/**
	 构造函数
	*/
	public RetTradeRecords(){
	}
	
	/**
	 构造函数
	 @param context 访问内容
	 @param secureKeys 安全密钥
	*/
	public RetTradeRecords(VisitSource context, Map<String, SecureKey> secureKeys){
		// 暂不校验签名
		if (!isEmpty(context.getValue("sign"))){
		}
		// retcode and retmsg are copied as sent. Unlike dataCount, they never pass through the
		// key.
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Decrypts only when the map holds a key under the exact name "AES", looking it up once to
		// test and once to use. The map itself must not be null, since get is called on it.
		dataCount = secureKeys.get("AES") == null ? context.getValue("dataCount") : secureKeys.get("AES").decrypt(context.getValue("dataCount"));
		// Each nested "data" source becomes one TradeRecord, appended in source order, so three
		// entries give a list of three. Records are created through this instance because
		// TradeRecord is an inner class.
		for (VisitSource dataVisitSource:context.getNestVisitSources("data")){
			data.add(new TradeRecord(dataVisitSource, secureKeys));
		}
	}
	
	/**
	 获取本体的服务器访问模式
	 @return 服务器访问模式,0:服务器只读, 1:服务器非只读
	*/
	public int getServerMode(){
		return 0;
	}
	
	/**
	 * Takes both the visitor and the key map from the inherited context, and encodes this object
	 * as item 1 of 1.
	 */
	public String encode(){
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}
	
	public String encode(VisitObject to){
		return encode(1, 1, to, context.getSecureKeys());
	}
	
	/**
	 * Wraps the single key in a fresh map under its own name, so encryption happens only if that
	 * name is "AES". A key with any other name leaves dataCount and every record field in plain
	 * text.
	 */
	public String encode(SecureKey secureKey){
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}
	
	public String encode(VisitObject to, SecureKey secureKey){
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}
	
	/**
	 * index and length give this object's place in an enclosing list; the public overloads pass 1
	 * and 1. Each field callback gets a kind, the field's 1-based position and the total field
	 * count, which is 5 here.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys){
		String retcode_ = retcode;
		String retmsg_ = retmsg;
		// Encrypts only the local copy and leaves the stored dataCount in plain text. This lets
		// encode be called again with a different key and still start from the same value.
		String dataCount_ = secureKeys.get("AES") == null ? dataCount : secureKeys.get("AES").encrypt(dataCount);
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetTradeRecords"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode_)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg_)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "dataCount")).append(to.onFieldValue(1, 3, 5, dataCount_)).append(to.onFieldEnd(1, 3, 5, "dataCount"));
		// The data field is opened with kind 2, the only non-scalar value in this object, and
		// every record is written between this begin call and the matching end call.
		result.append(to.onFieldBegin(2, 4, 5, "data"));
		// Records are numbered from 1 to the list size, so three records are encoded as (1,3),
		// (2,3) and (3,3). An empty list produces only the begin and end of the data field.
		int index_ = 1, length_ = data.size();
		for (TradeRecord object:data){
			// Calls the record's private encoder, which is reachable because TradeRecord is nested
			// in this class. The same key map is passed down, so the records are encrypted alike.
			result.append(object.encode(index_, length_, to, secureKeys));
			index_++;
		}
		result.append(to.onFieldEnd(2, 4, 5, "data"));
		// sign comes from inherited state and is written last, as field 5 of 5, without passing
		// through the key.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetTradeRecords"));
		return result.toString();
	}
	
	/**
	 获取对象是否是一个请求对象
	 @return true(是一个请求对象), false(不是一个请求对象)
	*/
	public boolean isRequestBody(){
		return false;
	}
	
	/**
	 创建对请求的应答对象, 应答对象会包含当前请求的访问上下文一起, 实现和请求相关联
	 @param <T> 默认值
	 @return 请求的应答对象
	*/
	public <T extends WebAPIBody> T createResponseBody(){
		// In this class isRequestBody returns false, so the guard throws before the context is
		// consulted.
		if (!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/business/records");
	}
	
	/**
	 创建对请求的应答对象, 应答对象会包含当前请求的访问上下文一起, 实现和请求相关联
	 @param <T> 默认值
	 @param content 访问内容
	 @return 请求的应答对象
	*/
	public <T extends WebAPIBody> T createResponseBody(String content){
		// Same guard as the no-argument form; the content is forwarded only when the guard passes.
		if (!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/business/records", content);
	}
	
	/**
	 获取返回码
	 @return 返回码
	*/
	public String getRetcode(){
		return retcode;
	}
	
	/**
	 设置返回码
	 @param retcode 返回码
	*/
	public void setRetcode(String retcode){
		this.retcode = retcode;
	}
	
	/**
	 获取返回信息
	 @return 返回信息
	*/
	public String getRetmsg(){
		return retmsg;
	}
	
	/**
	 设置返回信息
	 @param retmsg 返回信息
	*/
	public void setRetmsg(String retmsg){
		this.retmsg = retmsg;
	}
	
	public String getDataCount(){
		return dataCount;
	}
	
	public void setDataCount(String dataCount){
		this.dataCount = dataCount;
	}
	
	/**
	 添加充电交易流水
	 @param object 充电交易流水
	*/
	public void addTradeRecord(TradeRecord object){
		data.add(object);
	}
	
	/**
	 获取充电交易流水
	 @return 充电交易流水
	*/
	public List<TradeRecord> getTradeRecord(){
		// Returns the live list, not a copy, so items added or removed through it show up in the
		// next encode.
		return data;
	}
	
	/**
	 * Treats null, blank text and the word null in any case with surrounding spaces as empty. For
	 * example, " Null " is empty while "0" is not. Because it works through toString, any object
	 * can be tested.
	 */
	private boolean isEmpty(Object value){
		boolean empty = true;
		if (value != null){
			String string = value.toString();
			if (string != null && string.trim().length() != 0 && !"null".equalsIgnoreCase(string.trim())){
				empty = false;
			}
		}
		return empty;
	}
	
	/**
	 <p><b>标题:</b> 充电交易流水</p>
	 <p><b>描述:</b> 充电交易流水</p>
	 <p><b>功能:</b> 充电交易流水</p>
	 <p><b>用途:</b> 充电交易流水</p>
	*/
	public class TradeRecord extends AbstractWebAPIBody {

		private static final long serialVersionUID = 1L;
		
		// 集团编号
		private String companyNum;
		
		// 终端编号
		private String chargerSN;
		
		// 终端枪号
		private String gunId;
		
		// 充电状态
		private String chargeStatus;
		
		// 开始充电时间
		private String beginTime;
		
		// 结束充电时间
		private String settleTime;
		
		// 充电站编号
		private String stationId;
		
		// 充电站名称
		private String stationName;
		
		// 总消费
		private String money;
		
		// 服务费
		private String serviceFee;
		
		// 充电量
		private String elecAmount;
		
		// 订单号
		private String orderid;
		
		// 订单状态
		private String orderstatus;
		
		/**
		 构造函数
		*/
		public TradeRecord(){
		}
		
		/**
		 构造函数
		 @param context 访问内容
		 @param secureKeys 安全密钥
		*/
		public TradeRecord(VisitSource context, Map<String, SecureKey> secureKeys){
			// 暂不校验签名
			if (!isEmpty(context.getValue("sign"))){
			}
			// Each of the thirteen fields is decrypted with the "AES" key when the map has one,
			// and otherwise copied as sent. The same rule applies to every line that follows.
			companyNum = secureKeys.get("AES") == null ? context.getValue("companyNum") : secureKeys.get("AES").decrypt(context.getValue("companyNum"));
			chargerSN = secureKeys.get("AES") == null ? context.getValue("chargerSN") : secureKeys.get("AES").decrypt(context.getValue("chargerSN"));
			gunId = secureKeys.get("AES") == null ? context.getValue("gunId") : secureKeys.get("AES").decrypt(context.getValue("gunId"));
			chargeStatus = secureKeys.get("AES") == null ? context.getValue("chargeStatus") : secureKeys.get("AES").decrypt(context.getValue("chargeStatus"));
			beginTime = secureKeys.get("AES") == null ? context.getValue("beginTime") : secureKeys.get("AES").decrypt(context.getValue("beginTime"));
			settleTime = secureKeys.get("AES") == null ? context.getValue("settleTime") : secureKeys.get("AES").decrypt(context.getValue("settleTime"));
			stationId = secureKeys.get("AES") == null ? context.getValue("stationId") : secureKeys.get("AES").decrypt(context.getValue("stationId"));
			stationName = secureKeys.get("AES") == null ? context.getValue("stationName") : secureKeys.get("AES").decrypt(context.getValue("stationName"));
			money = secureKeys.get("AES") == null ? context.getValue("money") : secureKeys.get("AES").decrypt(context.getValue("money"));
			serviceFee = secureKeys.get("AES") == null ? context.getValue("serviceFee") : secureKeys.get("AES").decrypt(context.getValue("serviceFee"));
			elecAmount = secureKeys.get("AES") == null ? context.getValue("elecAmount") : secureKeys.get("AES").decrypt(context.getValue("elecAmount"));
			orderid = secureKeys.get("AES") == null ? context.getValue("orderid") : secureKeys.get("AES").decrypt(context.getValue("orderid"));
			orderstatus = secureKeys.get("AES") == null ? context.getValue("orderstatus") : secureKeys.get("AES").decrypt(context.getValue("orderstatus"));
		}
		
		/**
		 获取本体的服务器访问模式
		 @return 服务器访问模式,0:服务器只读, 1:服务器非只读
		*/
		public int getServerMode(){
			return 0;
		}
		
		public String encode(){
			// A record can also be encoded on its own, as item 1 of 1, using the visitor and keys
			// of its inherited context.
			return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
		}
		
		public String encode(VisitObject to){
			return encode(1, 1, to, context.getSecureKeys());
		}
		
		/**
		 * Puts the key in a fresh map under its own name, so only a key named "AES" encrypts the
		 * record fields.
		 */
		public String encode(SecureKey secureKey){
			Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
		}
		
		public String encode(VisitObject to, SecureKey secureKey){
			Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
			secureKeys.put(secureKey.getName(), secureKey);
			return encode(1, 1, to, secureKeys);
		}
		
		/**
		 * Builds encrypted local copies of all thirteen fields before writing anything, so the
		 * stored values stay in plain text. The copies are then written as positions 1 to 13 of
		 * 14, with sign as 14.
		 */
		private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys){
			// When no "AES" key is present, every local copy is the stored value itself, and the
			// output carries plain text.
			String companyNum_ = secureKeys.get("AES") == null ? companyNum : secureKeys.get("AES").encrypt(companyNum);
			String chargerSN_ = secureKeys.get("AES") == null ? chargerSN : secureKeys.get("AES").encrypt(chargerSN);
			String gunId_ = secureKeys.get("AES") == null ? gunId : secureKeys.get("AES").encrypt(gunId);
			String chargeStatus_ = secureKeys.get("AES") == null ? chargeStatus : secureKeys.get("AES").encrypt(chargeStatus);
			String beginTime_ = secureKeys.get("AES") == null ? beginTime : secureKeys.get("AES").encrypt(beginTime);
			String settleTime_ = secureKeys.get("AES") == null ? settleTime : secureKeys.get("AES").encrypt(settleTime);
			String stationId_ = secureKeys.get("AES") == null ? stationId : secureKeys.get("AES").encrypt(stationId);
			String stationName_ = secureKeys.get("AES") == null ? stationName : secureKeys.get("AES").encrypt(stationName);
			String money_ = secureKeys.get("AES") == null ? money : secureKeys.get("AES").encrypt(money);
			String serviceFee_ = secureKeys.get("AES") == null ? serviceFee : secureKeys.get("AES").encrypt(serviceFee);
			String elecAmount_ = secureKeys.get("AES") == null ? elecAmount : secureKeys.get("AES").encrypt(elecAmount);
			String orderid_ = secureKeys.get("AES") == null ? orderid : secureKeys.get("AES").encrypt(orderid);
			String orderstatus_ = secureKeys.get("AES") == null ? orderstatus : secureKeys.get("AES").encrypt(orderstatus);
			StringBuffer result = new StringBuffer();
			// index and length come from the outer encoder's loop, or are 1 and 1 when the record
			// is encoded alone.
			result.append(to.onObjectBegin(index, length, "TradeRecrod"));
			result.append(to.onFieldBegin(1, 1, 14, "companyNum")).append(to.onFieldValue(1, 1, 14, companyNum_)).append(to.onFieldEnd(1, 1, 14, "companyNum"));
			result.append(to.onFieldBegin(1, 2, 14, "chargerSN")).append(to.onFieldValue(1, 2, 14, chargerSN_)).append(to.onFieldEnd(1, 2, 14, "chargerSN"));
			result.append(to.onFieldBegin(1, 3, 14, "gunId")).append(to.onFieldValue(1, 3, 14, gunId_)).append(to.onFieldEnd(1, 3, 14, "gunId"));
			result.append(to.onFieldBegin(1, 4, 14, "chargeStatus")).append(to.onFieldValue(1, 4, 14, chargeStatus_)).append(to.onFieldEnd(1, 4, 14, "chargeStatus"));
			result.append(to.onFieldBegin(1, 5, 14, "beginTime")).append(to.onFieldValue(1, 5, 14, beginTime_)).append(to.onFieldEnd(1, 5, 14, "beginTime"));
			result.append(to.onFieldBegin(1, 6, 14, "settleTime")).append(to.onFieldValue(1, 6, 14, settleTime_)).append(to.onFieldEnd(1, 6, 14, "settleTime"));
			result.append(to.onFieldBegin(1, 7, 14, "stationId")).append(to.onFieldValue(1, 7, 14, stationId_)).append(to.onFieldEnd(1, 7, 14, "stationId"));
			result.append(to.onFieldBegin(1, 8, 14, "stationName")).append(to.onFieldValue(1, 8, 14, stationName_)).append(to.onFieldEnd(1, 8, 14, "stationName"));
			result.append(to.onFieldBegin(1, 9, 14, "money")).append(to.onFieldValue(1, 9, 14, money_)).append(to.onFieldEnd(1, 9, 14, "money"));
			result.append(to.onFieldBegin(1, 10, 14, "serviceFee")).append(to.onFieldValue(1, 10, 14, serviceFee_)).append(to.onFieldEnd(1, 10, 14, "serviceFee"));
			result.append(to.onFieldBegin(1, 11, 14, "elecAmount")).append(to.onFieldValue(1, 11, 14, elecAmount_)).append(to.onFieldEnd(1, 11, 14, "elecAmount"));
			result.append(to.onFieldBegin(1, 12, 14, "orderid")).append(to.onFieldValue(1, 12, 14, orderid_)).append(to.onFieldEnd(1, 12, 14, "orderid"));
			result.append(to.onFieldBegin(1, 13, 14, "orderstatus")).append(to.onFieldValue(1, 13, 14, orderstatus_)).append(to.onFieldEnd(1, 13, 14, "orderstatus"));
			// sign is written without encryption as the last of 14 fields, matching the outer
			// object's layout.
			result.append(to.onFieldBegin(1, 14, 14, "sign")).append(to.onFieldValue(1, 14, 14, sign)).append(to.onFieldEnd(1, 14, 14, "sign"));
			result.append(to.onObjectEnd(index, length, "TradeRecrod"));
			return result.toString();
		}
		
		/**
		 获取对象是否是一个请求对象
		 @return true(是一个请求对象), false(不是一个请求对象)
		*/
		public boolean isRequestBody(){
			return false;
		}
		
		public String getCompanyNum(){
			return companyNum;
		}
		
		public void setCompanyNum(String companyNum){
			this.companyNum = companyNum;
		}
		
		public String getChargerSN(){
			return chargerSN;
		}
		
		public void setChargerSN(String chargerSN){
			this.chargerSN = chargerSN;
		}
		
		public String getGunId(){
			return gunId;
		}
		
		public void setGunId(String gunId){
			this.gunId = gunId;
		}
		
		public String getChargeStatus(){
			return chargeStatus;
		}
		
		public void setChargeStatus(String chargeStatus){
			this.chargeStatus = chargeStatus;
		}
		
		public String getBeginTime(){
			return beginTime;
		}
		
		public void setBeginTime(String beginTime){
			this.beginTime = beginTime;
		}
		
		public String getSettleTime(){
			return settleTime;
		}
		
		public void setSettleTime(String settleTime){
			this.settleTime = settleTime;
		}
		
		public String getStationId(){
			return stationId;
		}
		
		public void setStationId(String stationId){
			this.stationId = stationId;
		}
		
		public String getStationName(){
			return stationName;
		}
		
		public void setStationName(String stationName){
			this.stationName = stationName;
		}
		
		public String getMoney(){
			return money;
		}
		
		public void setMoney(String money){
			this.money = money;
		}
		
		public String getServiceFee(){
			return serviceFee;
		}
		
		public void setServiceFee(String serviceFee){
			this.serviceFee = serviceFee;
		}
		
		public String getElecAmount(){
			return elecAmount;
		}
		
		public void setElecAmount(String elecAmount){
			this.elecAmount = elecAmount;
		}
		
		public String getOrderid(){
			return orderid;
		}
		
		public void setOrderid(String orderid){
			this.orderid = orderid;
		}
		
		public String getOrderstatus(){
			return orderstatus;
		}
		
		public void setOrderstatus(String orderstatus){
			this.orderstatus = orderstatus;
		}
		
		/**
		 * Same rule as the outer isEmpty. This copy shadows the outer one inside the record, so
		 * the record constructor's sign check uses it.
		 */
		private boolean isEmpty(Object value){
			boolean empty = true;
			if (value != null){
				String string = value.toString();
				if (string != null && string.trim().length() != 0 && !"null".equalsIgnoreCase(string.trim())){
					empty = false;
				}
			}
			return empty;
		}
	}
}
