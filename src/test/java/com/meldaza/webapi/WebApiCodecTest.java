/*
 * Round-trip tests for web API message bodies. A charge-gateway or member-server context creates a
 * typed request or reply for a path, encode turns it into a string, and the same path plus that
 * string decodes it again. The tests check that field values never appear in the encoded text
 * under an AES or RSA key. They also check that awkward text, empty strings, unset fields and
 * nested lists survive, and that a body whose sign does not match is reported as not valid. The
 * member-server tests play both client and server, passing keys explicitly.
 */
package com.meldaza.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meldaza.webapi.charge.v1.ChargeWebAPIContext;
import com.meldaza.webapi.charge.v1.PostBizinfo;
import com.meldaza.webapi.charge.v1.PostNetpointsInfo;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.impl.AESSecureKey;
import com.meldaza.webapi.impl.RSASecureKey;
import com.meldaza.webapi.mt.v1.MtWebAPIContext;
import com.meldaza.webapi.mt.v1.postClientKey;
import com.meldaza.webapi.mt.v1.postClientLogin;
import com.meldaza.webapi.mt.v1.retClientKey;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.meldaza.webapi.mt.v1.retListAnnc;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class WebApiCodecTest {
	/**
	 * A 16-character key shared by the AES keys and used as the plain text in the RSA tests.
	 */
	private static final String KEY = "0123456789abcdef";
	/**
	 * Contains markup, quotes, an ampersand, CR LF and non-ASCII characters, to show that escaping
	 * and character encoding survive the round trip.
	 */
	private static final String ODD_TEXT = "<a href=\"x\">A & B's</a>\r\n站点";

	// ---- charge gateway bodies through ChargeWebAPIContext with an AES key ----

	@Test
	public void chargeRequestRoundTripsEncryptedWithMissingValues() {
		ChargeWebAPIContext context = new ChargeWebAPIContext();
		context.setSecureKey(new AESSecureKey(KEY));
		// createRequestBody is generic, so the assigned variable's type fixes the returned body
		// type.
		PostNetpointsInfo request = context.createRequestBody("/chargegw/netpoints/query");
		request.setKeyword(ODD_TEXT);
		request.setLon("116.404");
		request.setLat("39.915");

		String xml = request.encode();
		// The longitude must not appear in plain text, which shows the fields are encrypted under
		// the key.
		assertFalse(xml.contains("116.404"));

		PostNetpointsInfo decoded = context.createRequestBody("/chargegw/netpoints/query", xml);
		assertTrue(decoded.isValid());
		assertEquals(ODD_TEXT, decoded.getKeyword());
		assertEquals("116.404", decoded.getLon());
		assertEquals("39.915", decoded.getLat());
		// limit was never set and decodes as null, not as an empty string.
		assertNull(decoded.getLimit());
	}

	@Test
	public void chargeReplyWithNestedListRoundTrips() {
		ChargeWebAPIContext context = new ChargeWebAPIContext();
		context.setSecureKey(new AESSecureKey(KEY));
		RetNetpointsInfo reply = context.createResponseBody("/chargegw/netpoints/query");
		reply.setRetcode("0");
		reply.setRetmsg(ODD_TEXT);
		reply.setDataCount("2");
		for (String name : new String[] { "North & Sons <1>", "" }) {
			// StationsInfo is an inner class, so each item is created through the reply it belongs
			// to.
			RetNetpointsInfo.StationsInfo station = reply.new StationsInfo();
			// The id comes from the name's length: the first name has 16 characters, giving id-16,
			// and the empty one gives id-0.
			station.setStationId("id-" + name.length());
			station.setStationName(name);
			reply.addStationsInfo(station);
		}

		String xml = reply.encode();
		assertFalse(xml.contains("North"));

		RetNetpointsInfo decoded = context.createResponseBody("/chargegw/netpoints/query", xml);
		assertEquals("0", decoded.getRetcode());
		assertEquals(ODD_TEXT, decoded.getRetmsg());
		assertEquals("2", decoded.getDataCount());
		assertEquals(2, decoded.getStationsInfo().size());
		assertEquals("North & Sons <1>", decoded.getStationsInfo().get(0).getStationName());
		assertEquals("id-16", decoded.getStationsInfo().get(0).getStationId());
		// An empty name comes back as an empty string, while a lat that was never set comes back
		// as null.
		assertEquals("", decoded.getStationsInfo().get(1).getStationName());
		assertNull(decoded.getStationsInfo().get(1).getLat());
	}

	@Test
	public void requestWithAlteredOrMissingSignIsNotValid() {
		// No secure key is set here, so validity depends on the sign alone.
		ChargeWebAPIContext context = new ChargeWebAPIContext();
		PostBizinfo request = context.createRequestBody("/chargegw/business/bizinfo");
		request.setAccessToken("token");
		request.setOrderId("42");
		String xml = request.encode();
		assertTrue(context.<PostBizinfo>createRequestBody("/chargegw/business/bizinfo", xml).isValid());

		// The sign is replaced by the MD5 of a parameter string with a different orderId, which no
		// longer matches the body's fields.
		String altered = xml.replace(request.getSign(), DigestUtils.md5Hex("accessToken=token&orderId=43"));
		PostBizinfo decoded = context.createRequestBody("/chargegw/business/bizinfo", altered);
		assertFalse(decoded.isValid());
		// A body that fails the sign check is not filled in, so its fields stay null.
		assertNull(decoded.getOrderId());
		// An empty sign is rejected as well.
		assertFalse(context.<PostBizinfo>createRequestBody("/chargegw/business/bizinfo", xml.replace(request.getSign(), "")).isValid());
	}

	// ---- keys ----

	@Test
	public void rsaPublicKeyStringEncryptsWhatOnlyItsPairDecrypts() {
		// The no-argument constructor makes a fresh key pair; its public key travels as a string
		// and rebuilds a key that encrypts for this pair.
		RSASecureKey client = new RSASecureKey();
		String encrypted = new RSASecureKey(client.getPublicKeyAsString()).encrypt(KEY);
		assertFalse(encrypted.contains(KEY));
		assertEquals(KEY, client.decrypt(encrypted));
		try {
			// An unrelated pair must fail with IllegalArgumentException rather than return wrong
			// text.
			new RSASecureKey().decrypt(encrypted);
			fail("another key pair decrypted it");
		} catch (IllegalArgumentException expected) {
		}
	}

	// ---- member server bodies through MtWebAPIContext ----

	@Test
	public void mtRequestAndReplyRoundTripUnderSessionKey() {
		MtWebAPIContext client = new MtWebAPIContext();
		client.setSecureKey(new AESSecureKey(KEY));
		postClientLogin request = client.createRequestBody("/bikemt/security/clientlogin");
		request.setClientid("c-1");
		request.setLoginname("13800000000");
		request.setPassword(DigestUtils.md5Hex("secret"));
		String xml = request.encode();
		assertFalse(xml.contains("13800000000"));

		// the server reads the clientid first to pick the session's key
		MtWebAPIContext server = new MtWebAPIContext();
		// The clientid is readable from the encoded body without any key, which lets the server
		// find the session's key before decoding the rest.
		assertEquals("c-1", server.getVisitPair().getVisitorSource(xml).getValue("clientid"));
		// The three-argument form decodes with the given key instead of one set on the context.
		postClientLogin received = server.createRequestBody("/bikemt/security/clientlogin", xml, new AESSecureKey(KEY));
		assertTrue(received.isValid());
		assertEquals("13800000000", received.getLoginname());
		assertEquals(DigestUtils.md5Hex("secret"), received.getPassword());

		// The reply is created from the received request.
		retClientLogin reply = received.createResponseBody();
		reply.setRetcode("0");
		reply.setPhoneno("13800000000");
		reply.setUserid("driver");
		// encode with a key argument encrypts under that key, here the same session key the client
		// holds.
		String replyXml = reply.encode(new AESSecureKey(KEY));
		assertFalse(replyXml.contains("driver"));

		retClientLogin decoded = client.createResponseBody("/bikemt/security/clientlogin", replyXml);
		assertEquals("0", decoded.getRetcode());
		assertEquals("13800000000", decoded.getPhoneno());
		assertEquals("driver", decoded.getUserid());
	}

	@Test
	public void mtListReplyCarriesNestedItems() {
		MtWebAPIContext context = new MtWebAPIContext();
		context.setSecureKey(new AESSecureKey(KEY));
		retListAnnc reply = context.createResponseBody("/bikemt/manager/listAnnc");
		reply.setRetcode("0");
		for (int i = 1; i <= 2; i++) {
			retListAnnc.ListAnnc annc = reply.new ListAnnc();
			annc.setTitle("Notice " + i);
			annc.setContent("<p>" + ODD_TEXT + i + "</p>");
			annc.setCreateTime("2024-05-0" + i);
			reply.addListAnnc(annc);
		}

		retListAnnc decoded = context.createResponseBody("/bikemt/manager/listAnnc", reply.encode());
		assertEquals(2, decoded.getListAnnc().size());
		assertEquals("Notice 2", decoded.getListAnnc().get(1).getTitle());
		// Item 0 carries its own number, showing that item order is kept.
		assertEquals("<p>" + ODD_TEXT + "1</p>", decoded.getListAnnc().get(0).getContent());
		assertEquals("2024-05-02", decoded.getListAnnc().get(1).getCreateTime());

		retListAnnc empty = context.createResponseBody("/bikemt/manager/listAnnc");
		empty.setRetcode("0");
		// A reply with no items decodes to an empty list, not null.
		assertTrue(context.<retListAnnc>createResponseBody("/bikemt/manager/listAnnc", empty.encode()).getListAnnc().isEmpty());
	}

	@Test
	public void clientKeyTravelsUnderClientsRsaKeyEvenWithStaleSessionKey() {
		MtWebAPIContext client = new MtWebAPIContext();
		// An AES key is set before the RSA one; the reply below is encrypted for the RSA public
		// key and must still decode on the client.
		client.setSecureKey(new AESSecureKey("stale-key-000000"));
		RSASecureKey rsa = new RSASecureKey();
		client.setSecureKey(rsa);
		postClientKey request = client.createRequestBody("/bikemt/security/getclientkey");
		request.setPubkey(rsa.getPublicKeyAsString());

		MtWebAPIContext server = new MtWebAPIContext();
		postClientKey received = server.createRequestBody("/bikemt/security/getclientkey", request.encode());
		assertTrue(received.isValid());
		// A fresh server has no session for this client, so checkSession is false even though the
		// body itself is valid.
		assertFalse(received.checkSession());
		retClientKey reply = received.createResponseBody();
		reply.setRetcode("0");
		reply.setClientid("c-2");
		reply.setKey(KEY);
		// Encrypted with a key rebuilt from the public key the client sent, so only the client's
		// pair can decode it.
		String replyXml = reply.encode(new RSASecureKey(received.getPubkey()));
		assertFalse(replyXml.contains(KEY));

		retClientKey decoded = client.createResponseBody("/bikemt/security/getclientkey", replyXml);
		assertEquals("c-2", decoded.getClientid());
		assertEquals(KEY, decoded.getKey());
	}
}
