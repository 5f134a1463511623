/*
 * Holds a reply made of a return code, a message, a count and a list of nested station records,
 * and converts it to and from a visitor-driven text form. The VisitSource constructor reads each
 * field by name. It decrypts dataCount and every station field when the key map has an entry under
 * "AES", and it builds one StationsInfo per nested "data" source. Every public encode overload
 * picks a visitor and a key map and then calls the private encode. That method emits begin, value
 * and end callbacks for five fields in a fixed order and calls each station's own encode for the
 * list. The object is a reply, so both createResponseBody methods throw.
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
 * The reply object. Its list of StationsInfo items is written out between the data begin and end
 * callbacks, in list order.
 */
public class RetNetpointsInfo extends AbstractWebAPIBody
{
	private static final long serialVersionUID = 1L;
	private String retcode;
	private String retmsg;
	private String dataCount;
	/**
	 * Starts empty and is never replaced, so encode can loop over it without a null check. Items
	 * added here or through the getter's returned list all appear in the output.
	 */
	private List<StationsInfo> data = new ArrayList<StationsInfo>();

	
	/**
	 * Leaves every field null and the list empty. Fill it with the setters and addStationsInfo
	 * before calling encode.
	 */
	public RetNetpointsInfo()
	{
	}

	/**
	 * retcode and retmsg are stored exactly as received. Only dataCount and the station fields
	 * pass through the "AES" key, and each nested item gets the same key map.
	 */
	public RetNetpointsInfo(final VisitSource context, final Map<String, SecureKey> secureKeys)
	{
		// the sign value is read but not verified
		if (!isEmpty(context.getValue("sign")))
		{
		}
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// With no "AES" entry the raw text is kept. With one, the raw text is passed to its
		// decrypt and the result is stored.
		dataCount = secureKeys.get("AES") == null ? context.getValue("dataCount") : secureKeys.get("AES").decrypt(context.getValue("dataCount"));
		// Each nested source becomes one StationsInfo, in the order the source returns them.
		// Because StationsInfo is an inner class, each new instance is bound to this object.
		List<VisitSource> outerVisitSources = context.getNestVisitSources("data");
		for (VisitSource firstNestVisitSource : outerVisitSources)
		{
			data.add(new StationsInfo(firstNestVisitSource, secureKeys));
		}
	}

	@Override
	public int getServerMode()
	{
		return 3;
	}

	@Override
	public String encode()
	{
		// Takes both the key map and the visitor from the inherited context, so that context must
		// be present. The object is written as item 1 of 1.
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
		// The one-entry map is keyed by the key's own name. Encryption happens only when that name
		// is "AES"; a key under any other name leaves every value plain.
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

	//返回的参数：retcode、retmsg、dataCount、data[]、sign
	//data返回的参数：stationId、stationName、stationAddr、lon、lat、stationPhone、isUsing、chargerCount、freeGun、gunCount
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys)
	{
		// index and length give this object's place in a surrounding list, and every public
		// overload passes 1 and 1. retcode and retmsg are never encrypted, only dataCount.
		String retcodeEnc = retcode;
		String retmsgEnc = retmsg;
		String dataCountEnc = secureKeys.get("AES") == null ? dataCount : secureKeys.get("AES").encrypt(dataCount);
		// This is only a capacity hint: 512 characters per station plus one block for the outer
		// fields. With 3 stations it starts at 2048 and grows if needed.
		StringBuffer buffer = new StringBuffer((data.size() + 1) * 512);
		buffer.append(to.onObjectBegin(index, length, "RetNetpointsInfo"));//RetNetpointsInfo-start
            // In each callback the first argument is 1 for a plain field and 2 only for the nested
            // data list. The second is the field's position and the third the total of 5, so
            // adding or reordering fields means renumbering all of them.
            buffer.append(to.onFieldBegin(1, 1, 5,"retcode"));//retcode-start
		    buffer.append(to.onFieldValue(1, 1, 5,retcodeEnc));
		    buffer.append(to.onFieldEnd(1, 1, 5,"retcode"));//retcode-end
		
		
            buffer.append(to.onFieldBegin(1, 2, 5,"retmsg"));//retmsg-start
		    buffer.append(to.onFieldValue(1, 2, 5,retmsgEnc));
		    buffer.append(to.onFieldEnd(1, 2, 5,"retmsg"));//retmsg-end
		
		
            buffer.append(to.onFieldBegin(1, 3, 5,"dataCount"));//dataCount-start
		    buffer.append(to.onFieldValue(1, 3, 5,dataCountEnc));
		    buffer.append(to.onFieldEnd(1, 3, 5,"dataCount"));//dataCount-end
		
		
		    buffer.append(to.onFieldBegin(2, 4, 5, "data"));//data-start
		    // Each station is given its 1-based place and the list size. With 3 stations the calls
		    // pass (1,3), (2,3) and (3,3). An empty list emits only the data begin and end.
		    int nestIndex_1 = 1;
            int nestLength_1 = data.size();
            for (StationsInfo retPartialCharge : data)
            {
                buffer.append(retPartialCharge.encode(nestIndex_1 ++, nestLength_1, to, secureKeys));
            }
            buffer.append(to.onFieldEnd(2, 4, 5, "data"));//data-end
		
		
            buffer.append(to.onFieldBegin(1, 5, 5,"sign"));//sign-start
		    // sign is not read by the constructor; it comes from state held by the base class and
		    // is written without encryption.
		    buffer.append(to.onFieldValue(1, 5, 5,sign));
		    buffer.append(to.onFieldEnd(1, 5, 5,"sign"));//sign-end
		
		
		buffer.append(to.onObjectEnd(index, length, "RetNetpointsInfo"));//RetNetpointsInfo-end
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
		// isRequestBody always returns false here, so this branch is never taken and the method
		// always throws.
		if (isRequestBody())
		{
			return (T) context.createResponseBody("/chargegw/netpoints/query");
		}
		throw new RuntimeException("this object is not a WebAPI RequestBody");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content)
	{
		// Same as the method above: the check fails for this reply type and the exception is
		// thrown.
		if (isRequestBody())
		{
			return (T) context.createResponseBody("/chargegw/netpoints/query", content);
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

	public String getDataCount()
	{
		return dataCount;
	}

	public void setDataCount(String dataCount)
	{
		this.dataCount = dataCount;
	}

	public void addStationsInfo(StationsInfo stationsInfo)
	{
		data.add(stationsInfo);
	}

	/**
	 * Returns the live list, not a copy, so changes a caller makes show up in the next encode.
	 */
	public List<StationsInfo> getStationsInfo()
	{
		return data;
	}

	/**
	 * A single station record with ten string fields, all decrypted on read and encrypted on write
	 * when an "AES" key is present. As an inner class it needs an enclosing RetNetpointsInfo. The
	 * context and sign it uses are its own inherited members, not the outer object's.
	 */
	public class StationsInfo extends AbstractWebAPIBody
	{
		private static final long serialVersionUID = 1L;
		private String stationId;
		private String stationName;
		private String stationAddr;



		private String lon;
		private String lat;
		private String stationPhone;
		private String isUsing;
		private String chargerCount;



		private String freeGun;
		private String gunCount;

		/**
		 * Leaves all ten fields null, and the set methods fill them.
		 */
		public StationsInfo()
		{
		}

		/**
		 * Each of the ten fields follows the same rule: the raw value when the map has no "AES"
		 * entry, otherwise that key's decrypt of it.
		 */
		public StationsInfo(final VisitSource context, final Map<String, SecureKey> secureKeys)
		{
			// the sign value is read but not verified
			if (!isEmpty(context.getValue("sign")))
			{
			}
			stationId = secureKeys.get("AES") == null ? context.getValue("stationId") : secureKeys.get("AES").decrypt(context.getValue("stationId"));
			stationName = secureKeys.get("AES") == null ? context.getValue("stationName") : secureKeys.get("AES").decrypt(context.getValue("stationName"));
			stationAddr = secureKeys.get("AES") == null ? context.getValue("stationAddr") : secureKeys.get("AES").decrypt(context.getValue("stationAddr"));

			lon = secureKeys.get("AES") == null ? context.getValue("lon") : secureKeys.get("AES").decrypt(context.getValue("lon"));
			lat = secureKeys.get("AES") == null ? context.getValue("lat") : secureKeys.get("AES").decrypt(context.getValue("lat"));
			stationPhone = secureKeys.get("AES") == null ? context.getValue("stationPhone") : secureKeys.get("AES").decrypt(context.getValue("stationPhone"));
			isUsing = secureKeys.get("AES") == null ? context.getValue("isUsing") : secureKeys.get("AES").decrypt(context.getValue("isUsing"));
			chargerCount = secureKeys.get("AES") == null ? context.getValue("chargerCount") : secureKeys.get("AES").decrypt(context.getValue("chargerCount"));

			freeGun = secureKeys.get("AES") == null ? context.getValue("freeGun") : secureKeys.get("AES").decrypt(context.getValue("freeGun"));
			gunCount = secureKeys.get("AES") == null ? context.getValue("gunCount") : secureKeys.get("AES").decrypt(context.getValue("gunCount"));
		}

		@Override
		public int getServerMode()
		{
			return 0;
		}

		@Override
		public String encode()
		{
			// Used when a station is encoded on its own rather than through the outer list; it is
			// then written as item 1 of 1.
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
			// As in the outer class, a key whose name is not "AES" leads to plain output for every
			// field.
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
			// All ten values are encrypted when an "AES" key exists, unlike the outer retcode and
			// retmsg, which are always plain.
			String stationIdEnc = secureKeys.get("AES") == null ? stationId : secureKeys.get("AES").encrypt(stationId);
			String stationNameEnc = secureKeys.get("AES") == null ? stationName : secureKeys.get("AES").encrypt(stationName);
			String stationAddrEnc = secureKeys.get("AES") == null ? stationAddr : secureKeys.get("AES").encrypt(stationAddr);
			String lonEnc = secureKeys.get("AES") == null ? lon : secureKeys.get("AES").encrypt(lon);
			String latEnc = secureKeys.get("AES") == null ? lat : secureKeys.get("AES").encrypt(lat);
			String stationPhoneEnc = secureKeys.get("AES") == null ? stationPhone : secureKeys.get("AES").encrypt(stationPhone);
			String isUsingEnc = secureKeys.get("AES") == null ? isUsing : secureKeys.get("AES").encrypt(isUsing);
			String chargerCountEnc = secureKeys.get("AES") == null ? chargerCount : secureKeys.get("AES").encrypt(chargerCount);
			String freeGunEnc = secureKeys.get("AES") == null ? freeGun : secureKeys.get("AES").encrypt(freeGun);
			String gunCountEnc = secureKeys.get("AES") == null ? gunCount : secureKeys.get("AES").encrypt(gunCount);
			// Fixed 512-character starting capacity for one record; the buffer grows if the values
			// are longer.
			StringBuffer buffer = new StringBuffer(512);
			buffer.append(to.onObjectBegin(index, length, "StationsInfo"));//StationsInfo-start
            // Positions run 1 to 10 for the data fields and 11 for sign, each out of 11. The first
            // argument is 1 throughout because this record has no nested lists.
            buffer.append(to.onFieldBegin(1, 1, 11,"stationId"));//stationId-start
		    buffer.append(to.onFieldValue(1, 1, 11,stationIdEnc));
		    buffer.append(to.onFieldEnd(1, 1, 11,"stationId"));//stationId-end
		
		
            buffer.append(to.onFieldBegin(1, 2, 11,"stationName"));//stationName-start
		    buffer.append(to.onFieldValue(1, 2, 11,stationNameEnc));
		    buffer.append(to.onFieldEnd(1, 2, 11,"stationName"));//stationName-end
		
		
            buffer.append(to.onFieldBegin(1, 3, 11,"stationAddr"));//stationAddr-start
		    buffer.append(to.onFieldValue(1, 3, 11,stationAddrEnc));
		    buffer.append(to.onFieldEnd(1, 3, 11,"stationAddr"));//stationAddr-end
		
		
            buffer.append(to.onFieldBegin(1, 4, 11,"lon"));//lon-start
		    buffer.append(to.onFieldValue(1, 4, 11,lonEnc));
		    buffer.append(to.onFieldEnd(1, 4, 11,"lon"));//lon-end
		
		
            buffer.append(to.onFieldBegin(1, 5, 11,"lat"));//lat-start
		    buffer.append(to.onFieldValue(1, 5, 11,latEnc));
		    buffer.append(to.onFieldEnd(1, 5, 11,"lat"));//lat-end
		
		
            buffer.append(to.onFieldBegin(1, 6, 11,"stationPhone"));//stationPhone-start
		    buffer.append(to.onFieldValue(1, 6, 11,stationPhoneEnc));
		    buffer.append(to.onFieldEnd(1, 6, 11,"stationPhone"));//stationPhone-end
		
		
            buffer.append(to.onFieldBegin(1, 7, 11,"isUsing"));//isUsing-start
		    buffer.append(to.onFieldValue(1, 7, 11,isUsingEnc));
		    buffer.append(to.onFieldEnd(1, 7, 11,"isUsing"));//isUsing-end
		
		
            buffer.append(to.onFieldBegin(1, 8, 11,"chargerCount"));//chargerCount-start
		    buffer.append(to.onFieldValue(1, 8, 11,chargerCountEnc));
		    buffer.append(to.onFieldEnd(1, 8, 11,"chargerCount"));//chargerCount-end
		
		
            buffer.append(to.onFieldBegin(1, 9, 11,"freeGun"));//freeGun-start
		    buffer.append(to.onFieldValue(1, 9, 11,freeGunEnc));
		    buffer.append(to.onFieldEnd(1, 9, 11,"freeGun"));//freeGun-end
		
		
            buffer.append(to.onFieldBegin(1, 10, 11,"gunCount"));//gunCount-start
		    buffer.append(to.onFieldValue(1, 10, 11,gunCountEnc));
		    buffer.append(to.onFieldEnd(1, 10, 11,"gunCount"));//gunCount-end
		
		
            buffer.append(to.onFieldBegin(1, 11, 11,"sign"));//sign-start
		    buffer.append(to.onFieldValue(1, 11, 11,sign));
		    buffer.append(to.onFieldEnd(1, 11, 11,"sign"));//sign-end
		
		
			buffer.append(to.onObjectEnd(index, length, "StationsInfo"));//StationsInfo-end
			return buffer.toString();
		}

		@Override
		public boolean isRequestBody()
		{
			return false;
		}


		public String getStationId()
		{
			return stationId;
		}

		public void setStationId(String stationId)
		{
			this.stationId = stationId;
		}

		public String getStationName()
		{
			return stationName;
		}

		public void setStationName(String stationName)
		{
			this.stationName = stationName;
		}

		public String getStationAddr()
		{
			return stationAddr;
		}

		public void setStationAddr(String stationAddr)
		{
			this.stationAddr = stationAddr;
		}

		public String getLon()
		{
			return lon;
		}

		public void setLon(String lon)
		{
			this.lon = lon;
		}

		public String getLat()
		{
			return lat;
		}

		public void setLat(String lat)
		{
			this.lat = lat;
		}

		public String getStationPhone()
		{
			return stationPhone;
		}

		public void setStationPhone(String stationPhone)
		{
			this.stationPhone = stationPhone;
		}

		public String getIsUsing()
		{
			return isUsing;
		}

		public void setIsUsing(String isUsing)
		{
			this.isUsing = isUsing;
		}

		public String getChargerCount()
		{
			return chargerCount;
		}

		public void setChargerCount(String chargerCount)
		{
			this.chargerCount = chargerCount;
		}

		public String getFreeGun()
		{
			return freeGun;
		}

		public void setFreeGun(String freeGun)
		{
			this.freeGun = freeGun;
		}

		public String getGunCount()
		{
			return gunCount;
		}

		public void setGunCount(String gunCount)
		{
			this.gunCount = gunCount;
		}

		/**
		 * Treats null, blank text after trimming, and the word "null" in any case as empty. For
		 * example, " NULL " gives true and "0" gives false.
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

	/**
	 * Same test as the inner class's isEmpty: null, blank after trim, or the text "null" ignoring
	 * case all count as empty.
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
