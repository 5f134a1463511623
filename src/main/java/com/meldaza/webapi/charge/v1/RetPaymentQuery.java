/*
 * Carries the result of a payment query: a return code and message, a record count, and a list of
 * transaction records held as TransInfo objects. The two-argument constructors read values from a
 * VisitSource, decrypting with the key named AES when the map holds one. The private encode
 * methods write the values back through a VisitObject visitor, encrypting with that same key. The
 * outer encode walks the record list and passes each record its position so the visitor can number
 * them. Only dataCount and the five TransInfo fields go through the key; retcode, retmsg and sign
 * stay plain.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RetPaymentQuery extends AbstractWebAPIBody {

	private static final long	serialVersionUID	= 1L;
	
	/**
	 * 请求处理结果
	 */
	private String	retcode;
	
	/**
	 * 错误说明
	 */
	private String	retmsg;
	
	/**
	 * 数据条数
	 */
	private String	dataCount;
	
	/**
	 * 支付信息集合
	 * */
	private List<TransInfo>	data	= new ArrayList<TransInfo>();
	
	public RetPaymentQuery(){
		super();
	}

	/**
	 * Only dataCount is decrypted at this level. Each nested "data" source becomes a TransInfo
	 * built with the same key map, and records are added in the order the source yields them.
	 */
	public RetPaymentQuery(VisitSource visitSource, Map<String, SecureKey> secureKeys){
		super();
		
		if(!this.isEmpty(visitSource.getValue("sign"))){
		}
		
		this.retcode = visitSource.getValue("retcode");
		this.retmsg = visitSource.getValue("retmsg");
		this.dataCount = (secureKeys.get("AES") == null) ? visitSource.getValue("dataCount") : secureKeys.get("AES").decrypt(visitSource.getValue("dataCount"));
		
		// TransInfo is an inner class, so each record created here is bound to this
		// RetPaymentQuery instance.
		for (VisitSource sourceHeader : visitSource.getNestVisitSources("data")) {
			this.data.add(new TransInfo(sourceHeader, secureKeys));
		}
	}

	/*--------------------------------------------------------------------------
	 * 实现父类
	 *--------------------------------------------------------------------------*/
	@Override
	public int getServerMode() {
		return 0;
	}

	/**
	 * Takes the visitor and keys from this.context, which must be set before calling.
	 */
	@Override
	public String encode() {
		return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
				this.context.getSecureKeys());
	}
	
	@Override
	public String encode(VisitObject visitObject) {
		return encode(1, 1, visitObject, this.context.getSecureKeys());
	}

	/**
	 * The key is stored under its own name, so dataCount and the records are encrypted only when
	 * that name is AES; any other name leaves every field plain.
	 */
	@Override
	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
		secureMapping.put(secureKey.getName(), secureKey);
		
		return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
					 secureMapping);
	}

	@Override
	public String encode(VisitObject visitObject, SecureKey secureKey) {
		Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
		secureMapping.put(secureKey.getName(), secureKey);
		
		return encode(1, 1, visitObject, secureMapping);
	}
	
	/**
	 * Writes five fields numbered 1 to 5 of 5: retcode, retmsg, dataCount, the data list, and
	 * sign. The first visitor argument is 1 for plain fields and 2 for the list field.
	 */
	private String encode(int currentNumber, int number, 
			VisitObject visitObject, Map<String, SecureKey> secureMapping) {
		String enCodeRetcode = this.retcode;
		String enCodeRetmsg = this.retmsg;
		// Encrypts only when the map holds an AES key; otherwise dataCount is written as stored.
		String enCodeDataCount = (secureMapping.get("AES") == null) ? this.dataCount : secureMapping.get("AES").encrypt(this.dataCount);
		
		StringBuffer buffer = new StringBuffer();

		buffer.append(visitObject.onObjectBegin(currentNumber, number, "RetPaymentQuery"));
		
		buffer.append(visitObject.onFieldBegin(1, 1, 5,"retcode")).append(
				visitObject.onFieldValue(1, 1, 5, enCodeRetcode)).append(
				visitObject.onFieldEnd(1, 1, 5,"retcode"));
		
		buffer.append(visitObject.onFieldBegin(1, 2, 5,"retmsg")).append(
				visitObject.onFieldValue(1, 2, 5, enCodeRetmsg)).append(
				visitObject.onFieldEnd(1, 2, 5,"retmsg"));
		
		buffer.append(visitObject.onFieldBegin(1, 3, 5,"dataCount")).append(
				visitObject.onFieldValue(1, 3, 5, enCodeDataCount)).append(
				visitObject.onFieldEnd(1, 3, 5,"dataCount"));
		
		// The list field is opened once and closed once around all records, so an empty list
		// produces only these two markers.
		buffer.append(visitObject.onFieldBegin(2, 4, 5,"data"));

		// Each record is encoded with its 1-based position and the list size; for example, three
		// records get (1,3), (2,3) and (3,3) for their object markers.
		int len = this.data.size();
		int i = 1;
		
		Iterator<TransInfo> localDataIterator = this.data.iterator();
		while(localDataIterator.hasNext()) {
			TransInfo localData = localDataIterator.next();
			buffer.append(localData.encode(i++, len, visitObject, secureMapping));
		}

		buffer.append(visitObject.onFieldEnd(2, 4, 5,"data"));
		
		buffer.append(visitObject.onFieldBegin(1, 5, 5,"sign")).append(
				visitObject.onFieldValue(1, 5, 5, this.sign)).append(
				visitObject.onFieldEnd(1, 5, 5,"sign"));
		
		buffer.append(visitObject.onObjectEnd(currentNumber, number, "RetPaymentQuery"));
		
		return buffer.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}
	
	/**
	 * isRequestBody returns false for this body, so both createResponseBody overloads throw before
	 * reaching the context.
	 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!this.isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return this.context.createResponseBody("/chargegw/payment/query");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!this.isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return this.context.createResponseBody("/chargegw/payment/query", data);
	}

	@Override
	public String getRetcode() {
		return this.retcode;
	}

	@Override
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg() {
		return this.retmsg;
	}

	@Override
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getDataCount() {
		return this.dataCount;
	}

	public void setDataCount(String dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * Appends to the same list that encode iterates, so records added here are written on the next
	 * encode.
	 */
	public void addTransInfo(TransInfo localData) {
		this.data.add(localData);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made through it show in later encodes.
	 */
	public List<TransInfo> getTransInfo() {
		return this.data;
	}
	
	/**
	 * Null, whitespace-only text and the word null in any case count as empty; for example "Null"
	 * gives true and "0" gives false.
	 */
	private boolean isEmpty(Object object){
		boolean result = true;
		
		if(object != null){
			String stringObject = object.toString();
			if(stringObject == null || "".equalsIgnoreCase(stringObject.trim()) || "null".equalsIgnoreCase(stringObject.trim())){
				result = true;
			}else{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * One transaction record: an order id, channel, transaction type, amount and update time, all
	 * held as strings. Every field passes through the AES key when the map holds one, both on
	 * reading and on writing. A source and its encoded form must therefore use the same key.
	 */
	public class TransInfo extends AbstractWebAPIBody {
		
		private static final long	serialVersionUID	= 1L;
		
		/**
		 * 流水号
		 * */
		private String	orderid;
		
		/**
		 * channel
		 * */
		private String	channel;
		
		/**
		 * transType
		 * */
		private String	transType;
		
		/**
		 * 金额
		 * */
		private String	money;
		
		/**
		 * 修改时间
		 * */
		private String	updateTime;
		
		public TransInfo(){
			super();
		}

		/**
		 * secureKeys must not be null, since get is called on it for every field. With no AES key,
		 * each value is taken exactly as read.
		 */
		public TransInfo(VisitSource visitSource, Map<String, SecureKey> secureKeys){
			super();
			
			if(!this.isEmpty(visitSource.getValue("sign"))){
			}
			
			this.orderid = secureKeys.get("AES") == null ? visitSource.getValue("orderid") : secureKeys.get("AES").decrypt(visitSource.getValue("orderid"));
			this.channel = secureKeys.get("AES") == null ? visitSource.getValue("channel") : secureKeys.get("AES").decrypt(visitSource.getValue("channel"));
			this.transType = secureKeys.get("AES") == null ? visitSource.getValue("transType") : secureKeys.get("AES").decrypt(visitSource.getValue("transType"));
			this.money = secureKeys.get("AES") == null ? visitSource.getValue("money") : secureKeys.get("AES").decrypt(visitSource.getValue("money"));
			this.updateTime = secureKeys.get("AES") == null ? visitSource.getValue("updateTime") : secureKeys.get("AES").decrypt(visitSource.getValue("updateTime"));
		}

		/*--------------------------------------------------------------------------
		 * 实现父类
		 *--------------------------------------------------------------------------*/
		@Override
		public int getServerMode() {
			return 0;
		}

		@Override
		public String encode() {
			return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
					this.context.getSecureKeys());
		}
		
		@Override
		public String encode(VisitObject visitObject) {
			return encode(1, 1, visitObject, this.context.getSecureKeys());
		}

		@Override
		public String encode(SecureKey secureKey) {
			Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
			secureMapping.put(secureKey.getName(), secureKey);
			
			return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
						 secureMapping);
		}

		@Override
		public String encode(VisitObject visitObject, SecureKey secureKey) {
			Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
			secureMapping.put(secureKey.getName(), secureKey);
			
			return encode(1, 1, visitObject, secureMapping);
		}
		
		/**
		 * Writes six fields numbered 1 to 6 of 6, with sign last and never encrypted.
		 * currentNumber and number come from the outer list loop, or are 1 of 1 when a public
		 * encode is called directly.
		 */
		private String encode(int currentNumber, int number, 
				VisitObject visitObject, Map<String, SecureKey> secureMapping) {
			String enCodeOrderid = (secureMapping.get("AES") == null) ? this.orderid : secureMapping.get("AES").encrypt(this.orderid);
			String enCodeChannel = (secureMapping.get("AES") == null) ? this.channel : secureMapping.get("AES").encrypt(this.channel);
			String enCodeTransType = (secureMapping.get("AES") == null) ? this.transType : secureMapping.get("AES").encrypt(this.transType);
			String enCodeMoney = (secureMapping.get("AES") == null) ? this.money : secureMapping.get("AES").encrypt(this.money);
			String enCodeUpdateTime = (secureMapping.get("AES") == null) ? this.updateTime : secureMapping.get("AES").encrypt(this.updateTime);
			
			StringBuffer buffer = new StringBuffer();

			buffer.append(visitObject.onObjectBegin(currentNumber, number, "TransInfo"));
			
			buffer.append(visitObject.onFieldBegin(1, 1, 6,"orderid")).append(
					visitObject.onFieldValue(1, 1, 6, enCodeOrderid)).append(
					visitObject.onFieldEnd(1, 1, 6,"orderid"));
			
			buffer.append(visitObject.onFieldBegin(1, 2, 6,"channel")).append(
					visitObject.onFieldValue(1, 2, 6, enCodeChannel)).append(
					visitObject.onFieldEnd(1, 2, 6,"channel"));
			
			buffer.append(visitObject.onFieldBegin(1, 3, 6,"transType")).append(
					visitObject.onFieldValue(1, 3, 6, enCodeTransType)).append(
					visitObject.onFieldEnd(1, 3, 6,"transType"));
			
			buffer.append(visitObject.onFieldBegin(1, 4, 6,"money")).append(
					visitObject.onFieldValue(1, 4, 6, enCodeMoney)).append(
					visitObject.onFieldEnd(1, 4, 6,"money"));
			
			buffer.append(visitObject.onFieldBegin(1, 5, 6,"updateTime")).append(
					visitObject.onFieldValue(1, 5, 6, enCodeUpdateTime)).append(
					visitObject.onFieldEnd(1, 5, 6,"updateTime"));
			
			buffer.append(visitObject.onFieldBegin(1, 6, 6,"sign")).append(
					visitObject.onFieldValue(1, 6, 6, this.sign)).append(
					visitObject.onFieldEnd(1, 6, 6,"sign"));

			buffer.append(visitObject.onObjectEnd(currentNumber, number, "TransInfo"));
			
			return buffer.toString();
		}

		@Override
		public boolean isRequestBody() {
			return false;
		}

		public String getOrderid() {
			return this.orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getChannel() {
			return this.channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getTransType() {
			return this.transType;
		}

		public void setTransType(String transType) {
			this.transType = transType;
		}

		public String getMoney() {
			return this.money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getUpdateTime() {
			return this.updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		
		/**
		 * Same rule as the outer isEmpty: null, blank text or the word null in any case gives
		 * true.
		 */
		private boolean isEmpty(Object object){
			boolean result = true;
			
			if(object != null){
				String stringObject = object.toString();
				if(stringObject == null || "".equalsIgnoreCase(stringObject.trim()) || "null".equalsIgnoreCase(stringObject.trim())){
					result = true;
				}else{
					result = false;
				}
			}
			
			return result;
		}
	}
}
