/*
 * Holds a reply of nine string fields, from retcode to chargedSOC, and converts it to and from a
 * visitor-driven form. The VisitSource constructor copies each value by name without any
 * decryption. Every encode overload calls the private encode, which writes ten fields in a fixed
 * order ending with sign. Key maps are accepted but never applied, so the output is the same plain
 * text whatever keys are passed. The object is a reply, so both createResponseBody methods throw.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetPacketQuery extends AbstractWebAPIBody
{
	private static final long serialVersionUID = 1L;
	private String retcode;
	private String retmsg;
	private String price;
	private String chargedAmount;
	private String money;
	private String chargingTime;
	private String surplusTime;
	private String chargingSOC;
	private String chargedSOC;

	/**
	 * Leaves every field null; set them before encoding.
	 */
	public RetPacketQuery()
	{
	}

	/**
	 * The secureKeys parameter is not read here. Every value is stored exactly as getValue returns
	 * it, so a missing name leaves that field with whatever getValue gives for it.
	 */
	public RetPacketQuery(final VisitSource context, final Map<String, SecureKey> secureKeys)
	{
		// the sign value is read but not verified
		if (!isEmpty(context.getValue("sign")))
		{
		}
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		price = context.getValue("price");
		chargedAmount = context.getValue("chargedAmount");
		money = context.getValue("money");
		chargingTime = context.getValue("chargingTime");
		surplusTime = context.getValue("surplusTime");
		chargingSOC = context.getValue("chargingSOC");
		chargedSOC = context.getValue("chargedSOC");
	}


	@Override
	public int getServerMode()
	{
		return 0;
	}

	@Override
	public String encode()
	{
		// Depends on the inherited context for both the visitor and the key map; the reply is
		// written as item 1 of 1.
		Map<String, SecureKey> secureKeys = context.getSecureKeys();
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to)
	{
		Map<String, SecureKey> secureKeys = context.getSecureKeys();
		return encode(1, 1, to, secureKeys);
	}

	@Override
	public String encode(SecureKey secureKey)
	{
		// Builds a one-entry map keyed by the key's name, but the private encode ignores keys, so
		// the result matches the plain overload.
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey)
	{
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys)
	{
		// These copies are the raw field values. Nothing in this class is encrypted, so changing
		// or adding keys does not change the output.
		String retcodeEnc = retcode;
		String retmsgEnc = retmsg;
		String priceEnc = price;
		String chargedAmountEnc = chargedAmount;
		String moneyEnc = money;
		String chargingTimeEnc = chargingTime;
		String surplusTimeEnc = surplusTime;
		String chargingSOCEnc = chargingSOC;
		String chargedSOCEnc = chargedSOC;
		// Fixed 512-character starting capacity; it grows if the ten values need more.
		StringBuffer buffer = new StringBuffer(512);
		buffer.append(to.onObjectBegin(index, length, "RetPacketQuery"));//RetPacketQuery-start
            // Each field passes 1 (a plain field), its position and the total of 10. sign must
            // stay tenth, so inserting a field means renumbering every call after it.
            buffer.append(to.onFieldBegin(1, 1, 10,"retcode"));//retcode-start
		    buffer.append(to.onFieldValue(1, 1, 10,retcodeEnc));
		    buffer.append(to.onFieldEnd(1, 1, 10,"retcode"));//retcode-end
		
		
            buffer.append(to.onFieldBegin(1, 2, 10,"retmsg"));//retmsg-start
		    buffer.append(to.onFieldValue(1, 2, 10,retmsgEnc));
		    buffer.append(to.onFieldEnd(1, 2, 10,"retmsg"));//retmsg-end
		
		
            buffer.append(to.onFieldBegin(1, 3, 10,"price"));//price-start
		    buffer.append(to.onFieldValue(1, 3, 10,priceEnc));
		    buffer.append(to.onFieldEnd(1, 3, 10,"price"));//price-end
		
		
            buffer.append(to.onFieldBegin(1, 4, 10,"chargedAmount"));//chargedAmount-start
		    buffer.append(to.onFieldValue(1, 4, 10,chargedAmountEnc));
		    buffer.append(to.onFieldEnd(1, 4, 10,"chargedAmount"));//chargedAmount-end
		
		
            buffer.append(to.onFieldBegin(1, 5, 10,"money"));//money-start
		    buffer.append(to.onFieldValue(1, 5, 10,moneyEnc));
		    buffer.append(to.onFieldEnd(1, 5, 10,"money"));//money-end
		
		
            buffer.append(to.onFieldBegin(1, 6, 10,"chargingTime"));//chargingTime-start
		    buffer.append(to.onFieldValue(1, 6, 10,chargingTimeEnc));
		    buffer.append(to.onFieldEnd(1, 6, 10,"chargingTime"));//chargingTime-end
		
		
            buffer.append(to.onFieldBegin(1, 7, 10,"surplusTime"));//surplusTime-start
		    buffer.append(to.onFieldValue(1, 7, 10,surplusTimeEnc));
		    buffer.append(to.onFieldEnd(1, 7, 10,"surplusTime"));//surplusTime-end
		
		
            buffer.append(to.onFieldBegin(1, 8, 10,"chargingSOC"));//chargingSOC-start
		    buffer.append(to.onFieldValue(1, 8, 10,chargingSOCEnc));
		    buffer.append(to.onFieldEnd(1, 8, 10,"chargingSOC"));//chargingSOC-end
		
		
            buffer.append(to.onFieldBegin(1, 9, 10,"chargedSOC"));//chargedSOC-start
		    buffer.append(to.onFieldValue(1, 9, 10,chargedSOCEnc));
		    buffer.append(to.onFieldEnd(1, 9, 10,"chargedSOC"));//chargedSOC-end
		
		
            buffer.append(to.onFieldBegin(1, 10, 10,"sign"));//sign-start
		    // sign is not set by this class; its value comes from base-class state and is written
		    // unencrypted.
		    buffer.append(to.onFieldValue(1, 10, 10,sign));
		    buffer.append(to.onFieldEnd(1, 10, 10,"sign"));//sign-end
		
		
		buffer.append(to.onObjectEnd(index, length, "RetPacketQuery"));//RetPacketQuery-end
		return buffer.toString();
	}

	@Override
	public boolean isRequestBody()
	{
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody()
	{
		// isRequestBody is false for this type, so this method always throws.
		if (isRequestBody())
		{
			return (T) context.createResponseBody("/chargegw/charging/packetquery");
		}
		throw new RuntimeException("this object is not a WebAPI RequestBody");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content)
	{
		// The same check as above; it always fails here, so the exception is thrown.
		if (isRequestBody())
		{
			return (T) context.createResponseBody("/chargegw/charging/packetquery", content);
		}
		throw new RuntimeException("this object is not a WebAPI RequestBody");
	}

	@Override
	public String getRetcode()
	{
		return retcode;
	}

	@Override
	public void setRetcode(String retcode)
	{
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg()
	{
		return retmsg;
	}

	@Override
	public void setRetmsg(String retmsg)
	{
		this.retmsg = retmsg;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getChargedAmount()
	{
		return chargedAmount;
	}

	public void setChargedAmount(String chargedAmount)
	{
		this.chargedAmount = chargedAmount;
	}

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	public String getChargingTime()
	{
		return chargingTime;
	}

	public void setChargingTime(String chargingTime)
	{
		this.chargingTime = chargingTime;
	}

	public String getSurplusTime()
	{
		return surplusTime;
	}

	public void setSurplusTime(String surplusTime)
	{
		this.surplusTime = surplusTime;
	}

	public String getChargingSOC()
	{
		return chargingSOC;
	}

	public void setChargingSOC(String chargingSOC)
	{
		this.chargingSOC = chargingSOC;
	}

	public String getChargedSOC()
	{
		return chargedSOC;
	}

	public void setChargedSOC(String chargedSOC)
	{
		this.chargedSOC = chargedSOC;
	}

	/**
	 * Returns true for null, for text that is blank after trimming, and for "null" in any letter
	 * case. For example, "Null" gives true and "0.0" gives false.
	 */
	private boolean isEmpty(Object object)
	{
		boolean flag = true;
		if (object != null)
		{
			String string = object.toString();
			if (string != null && string.trim().length() != 0 && !"null".equalsIgnoreCase(string.trim()))
			{
				flag = false;
			}
		}
		return flag;
	}
}
