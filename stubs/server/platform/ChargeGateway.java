/*
 * Stand-in for the platform's charging gateway (the chargegw/... calls), part of PlatformServer:
 * stations, chargers, guns, charging control and progress, e-card, top-up orders and records,
 * all computed from the request and the in-memory state. Bodies are decoded and encoded with
 * the app's ChargeWebAPIContext under the gateway's AES key (the exchange key citybaseinfo
 * hands out). Money is in fen, energy in kWh (0.1 kWh on the wire), times yyyyMMddHHmmss.
 */
package platform;

import com.google.gson.Gson;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;
import com.meldaza.webapi.charge.v1.ChargeWebAPIContext;
import com.meldaza.webapi.charge.v1.PostCancelOrderStatus;
import com.meldaza.webapi.charge.v1.PostChargersInfo;
import com.meldaza.webapi.charge.v1.PostChargingCtrl;
import com.meldaza.webapi.charge.v1.PostCheckOrderStatus;
import com.meldaza.webapi.charge.v1.PostGetCharge;
import com.meldaza.webapi.charge.v1.PostGetOrder;
import com.meldaza.webapi.charge.v1.PostGetOrders;
import com.meldaza.webapi.charge.v1.PostGunsInfo;
import com.meldaza.webapi.charge.v1.PostNetpointsInfo;
import com.meldaza.webapi.charge.v1.PostPacketQuery;
import com.meldaza.webapi.charge.v1.PostPayVcard;
import com.meldaza.webapi.charge.v1.PostPaymentQuery;
import com.meldaza.webapi.charge.v1.PostTradeRecords;
import com.meldaza.webapi.charge.v1.RetBizinfo;
import com.meldaza.webapi.charge.v1.RetCancelOrderStatus;
import com.meldaza.webapi.charge.v1.RetChargersInfo;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetCheckOrderStatus;
import com.meldaza.webapi.charge.v1.RetGetCharge;
import com.meldaza.webapi.charge.v1.RetGetOrder;
import com.meldaza.webapi.charge.v1.RetGetOrders;
import com.meldaza.webapi.charge.v1.RetGetVcardInfo;
import com.meldaza.webapi.charge.v1.RetGunsInfo;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.charge.v1.RetPacketQuery;
import com.meldaza.webapi.charge.v1.RetPaymentQuery;
import com.meldaza.webapi.charge.v1.RetTradeRecords;
import com.meldaza.webapi.impl.AESSecureKey;
import com.meldaza.webapi.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import platform.PlatformServer.Charger;
import platform.PlatformServer.Charging;
import platform.PlatformServer.Gun;
import platform.PlatformServer.Member;
import platform.PlatformServer.PayOrder;
import platform.PlatformServer.Payment;
import platform.PlatformServer.Session;
import platform.PlatformServer.Station;
import platform.PlatformServer.Trade;

class ChargeGateway {
	/** The e-card's payment channel (ServiceImpl.payVcard sends "6"). */
	static final String CHANNEL_VCARD = "6";

	private final PlatformServer server;
	private final ChargeWebAPIContext context = new ChargeWebAPIContext();
	/** The gateway's AES key, handed out by citybaseinfo. */
	final String exchangeKey;
	private final AESSecureKey key;

	ChargeGateway(PlatformServer server) {
		this.server = server;
		exchangeKey = server.randomText(16);
		key = new AESSecureKey(exchangeKey);
	}

	byte[] handle(String action, String content) {
		WebAPIBody request;
		try {
			request = context.createRequestBody(action, content, key);
		} catch (IllegalArgumentException e) {
			WebAPIBody reply = context.createResponseBody(action);
			fail(reply, PlatformServer.ERR_PARAM, "报文无法解密");
			return reply.encode().getBytes(StandardCharsets.UTF_8);
		}
		WebAPIBody reply = request.createResponseBody();
		reply.setRetcode(PlatformServer.OK);
		reply.setRetmsg("成功");
		Member member = null;
		if (!request.isValid()) {
			fail(reply, PlatformServer.ERR_SIGN, "签名校验失败");
		} else if (request.checkAccessToken()) {
			VisitSource source = context.getVisitPair().getVisitorSource(content);
			Session session = server.tokens.get(source.getValue("accessToken"));
			if (session == null) {
				fail(reply, PlatformServer.ERR_TOKEN, "令牌无效，请重新获取");
			} else if (session.member == null) {
				fail(reply, PlatformServer.ERR_LOGIN, "请先登录");
			}
			member = session == null ? null : session.member;
		}
		if (PlatformServer.OK.equals(reply.getRetcode())) {
			answer(action, request, reply, member);
		}
		return reply.encode(key).getBytes(StandardCharsets.UTF_8);
	}

	private static void fail(WebAPIBody reply, String code, String message) {
		reply.setRetcode(code);
		reply.setRetmsg(message);
	}

	private void answer(String action, WebAPIBody request, WebAPIBody reply, Member member) {
		switch (action) {
		case "/chargegw/netpoints/query":
			netpoints((PostNetpointsInfo) request, (RetNetpointsInfo) reply);
			break;
		case "/chargegw/chargers/query":
			chargers((PostChargersInfo) request, (RetChargersInfo) reply);
			break;
		case "/chargegw/guns/query":
			guns((PostGunsInfo) request, (RetGunsInfo) reply);
			break;
		case "/chargegw/business/bizinfo":
			((RetBizinfo) reply).setBizStatus(member.charging != null ? "4" : "3");
			break;
		case "/chargegw/charging/control":
			control((PostChargingCtrl) request, (RetChargingCtrl) reply, member);
			break;
		case "/chargegw/charging/packetquery":
			packet((PostPacketQuery) request, (RetPacketQuery) reply, member);
			break;
		case "/chargegw/business/records":
			records((PostTradeRecords) request, (RetTradeRecords) reply, member);
			break;
		case "/chargegw/payment/getVcardInfo":
			((RetGetVcardInfo) reply).setBalance(String.valueOf(member.balance));
			break;
		case "/chargegw/payment/payVcard":
			payVcard((PostPayVcard) request, reply, member);
			break;
		case "/chargegw/payment/query":
			payments((PostPaymentQuery) request, (RetPaymentQuery) reply, member);
			break;
		case "/chargegw/payment/getorder":
			newOrder((PostGetOrder) request, (RetGetOrder) reply, member);
			break;
		case "/chargegw/payment/getcharge":
			charge((PostGetCharge) request, (RetGetCharge) reply, member);
			break;
		case "/chargegw/payment/checkOrderStatus": {
			PayOrder order = order(member, ((PostCheckOrderStatus) request).getOrderId(), reply);
			if (order != null) {
				((RetCheckOrderStatus) reply).setOrderstatus(order.orderstatus);
			}
			break;
		}
		case "/chargegw/payment/cancelOrder": {
			PayOrder order = order(member, ((PostCancelOrderStatus) request).getOrderId(), reply);
			if (order != null && "1013".equals(order.orderstatus)) {
				fail(reply, PlatformServer.ERR_PARAM, "订单已支付，不能取消");
			} else if (order != null) {
				order.orderstatus = "1014";
				((RetCancelOrderStatus) reply).setOrderstatus(order.orderstatus);
			}
			break;
		}
		case "/chargegw/payment/getorders":
			orders((PostGetOrders) request, (RetGetOrders) reply, member);
			break;
		default:
			fail(reply, PlatformServer.ERR_PARAM, "不支持的请求");
		}
	}

	// ---- stations, chargers, guns ----

	private void netpoints(PostNetpointsInfo request, RetNetpointsInfo reply) {
		final List<Station> found = new ArrayList<>();
		final Map<Station, Double> distance = new LinkedHashMap<>();
		boolean located = !StringUtils.isEmpty(request.getLon(), request.getLat());
		if (StringUtils.isEmpty(request.getKeyword()) && !located) {
			fail(reply, PlatformServer.ERR_PARAM, "请输入关键字或位置");
			return;
		}
		double radius = StringUtils.isEmpty(request.getLen()) ? server.seed.defaultRadius : Double.parseDouble(request.getLen());
		for (Station station : server.seed.stations) {
			double meters = located ? distance(Double.parseDouble(request.getLat()), Double.parseDouble(request.getLon()),
					station.lat, station.lon) : 0;
			distance.put(station, meters);
			if (!StringUtils.isEmpty(request.getKeyword())) {
				if (station.stationName.contains(request.getKeyword()) || station.stationAddr.contains(request.getKeyword())) {
					found.add(station);
				}
			} else if (meters <= radius) {
				found.add(station);
			}
		}
		Collections.sort(found, new Comparator<Station>() {
			@Override
			public int compare(Station a, Station b) {
				return Double.compare(distance.get(a), distance.get(b));
			}
		});
		List<Station> page = page(found, request.getStart(), request.getLimit());
		for (Station station : page) {
			RetNetpointsInfo.StationsInfo info = reply.new StationsInfo();
			int guns = 0;
			int free = 0;
			boolean using = false;
			for (Charger charger : station.chargers) {
				guns += charger.guns.size();
				free += freeGuns(charger);
				using |= "1".equals(charger.chargerStatus);
			}
			info.setStationId(String.valueOf(station.stationId));
			info.setStationName(station.stationName);
			info.setStationAddr(station.stationAddr);
			info.setLon(String.valueOf(station.lon));
			info.setLat(String.valueOf(station.lat));
			info.setStationPhone(station.stationPhone);
			info.setIsUsing(using ? "1" : "0");
			info.setChargerCount(String.valueOf(station.chargers.size()));
			info.setFreeGun(String.valueOf(free));
			info.setGunCount(String.valueOf(guns));
			reply.addStationsInfo(info);
		}
		reply.setDataCount(String.valueOf(page.size()));
	}

	/** Great-circle distance in meters. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static <T> List<T> page(List<T> all, String start, String limit) {
		int from = StringUtils.isEmpty(start) ? 0 : Math.min(all.size(), Math.max(0, Integer.parseInt(start)));
		int to = StringUtils.isEmpty(limit) ? all.size() : Math.min(all.size(), from + Integer.parseInt(limit));
		return new ArrayList<>(all.subList(from, Math.max(from, to)));
	}

	private static int freeGuns(Charger charger) {
		int free = 0;
		for (Gun gun : charger.guns) {
			if (gun.chargeStatus == 0) {
				free++;
			}
		}
		return free;
	}

	private Charger charger(String chargerSN) {
		for (Station station : server.seed.stations) {
			for (Charger charger : station.chargers) {
				if (charger.chargerSN.equals(chargerSN)) {
					return charger;
				}
			}
		}
		return null;
	}

	private void chargers(PostChargersInfo request, RetChargersInfo reply) {
		List<Charger> found = new ArrayList<>();
		for (Station station : server.seed.stations) {
			for (Charger charger : station.chargers) {
				if (String.valueOf(station.stationId).equals(request.getKeyword())
						|| charger.chargerSN.equals(request.getChargerSN())
						&& (StringUtils.isEmpty(request.getCompanyNum()) || charger.companyNum.equals(request.getCompanyNum()))) {
					found.add(charger);
				}
			}
		}
		List<Charger> page = page(found, request.getStart(), request.getLimit());
		for (Charger charger : page) {
			Station station = charger.station;
			RetChargersInfo.ChargersInfo info = reply.new ChargersInfo();
			info.setStationId(String.valueOf(station.stationId));
			info.setStationName(station.stationName);
			info.setCarrier(station.carrier);
			info.setStationAddr(station.stationAddr);
			info.setStationPhone(station.stationPhone);
			info.setPositionInfo(charger.positionInfo);
			info.setCompanyNum(charger.companyNum);
			info.setChargerSN(charger.chargerSN);
			info.setChargerId(charger.chargerId);
			info.setChargerType(charger.chargerType);
			info.setFreeCount(String.valueOf(freeGuns(charger)));
			info.setGunCount(String.valueOf(charger.guns.size()));
			info.setCommand("1".equals(charger.chargerStatus) ? "1" : "0");
			info.setPrice(String.valueOf(charger.price));
			info.setServiceFee(String.valueOf(charger.serviceFee));
			info.setOperStartTime(station.serviceStarttime);
			info.setOperEndTime(station.serviceEndtime);
			info.setChargerStatus(charger.chargerStatus);
			reply.addChargersInfo(info);
		}
		reply.setDataCount(String.valueOf(page.size()));
	}

	/** The charger's guns as the JSON that com.syrotro.charge.model.GunInfo reads. */
	private void guns(PostGunsInfo request, RetGunsInfo reply) {
		Charger charger = charger(request.getChargerSN());
		if (charger == null || !charger.companyNum.equals(request.getCompanyNum())) {
			fail(reply, PlatformServer.ERR_PARAM, "无此充电桩");
			return;
		}
		Station station = charger.station;
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("retCode", "0");
		info.put("retMsg", "成功");
		info.put("carrier", station.carrier);
		info.put("command", "1".equals(charger.chargerStatus) ? 1 : 0);
		info.put("companyNum", charger.companyNum);
		info.put("chargerSn", charger.chargerSN);
		info.put("chargerStatus", charger.chargerStatus);
		info.put("chargerType", charger.chargerType);
		info.put("gunCount", charger.guns.size());
		info.put("gunsInfo", charger.guns);
		info.put("stationId", station.stationId);
		info.put("stationName", station.stationName);
		info.put("stationAddr", station.stationAddr);
		info.put("stationPhone", station.stationPhone);
		info.put("stationLon", station.lon);
		info.put("stationLat", station.lat);
		info.put("serviceStarttime", station.serviceStarttime);
		info.put("serviceEndtime", station.serviceEndtime);
		info.put("serviceFee", String.valueOf(charger.serviceFee));
		reply.setResult(new Gson().toJson(info));
		reply.setPrice(String.valueOf(charger.price));
	}

	// ---- charging ----

	private void control(PostChargingCtrl request, RetChargingCtrl reply, Member member) {
		if ("2".equals(request.getCtrlType())) {
			Charging charging = member.charging;
			if (charging == null || !charging.charger.chargerSN.equals(request.getChargerSN())
					|| !String.valueOf(charging.gun.gunId).equals(request.getGunId())) {
				fail(reply, PlatformServer.ERR_PARAM, "该充电枪没有您的充电");
				return;
			}
			Trade trade = settle(member, System.currentTimeMillis());
			reply.setBizStatus("0");
			reply.setOrderId(trade.orderid);
			return;
		}
		if (!"1".equals(request.getCtrlType())) {
			fail(reply, PlatformServer.ERR_PARAM, "控制方式无效");
			return;
		}
		Charger charger = charger(request.getChargerSN());
		Gun gun = null;
		if (charger != null) {
			for (Gun each : charger.guns) {
				if (String.valueOf(each.gunId).equals(request.getGunId())) {
					gun = each;
				}
			}
		}
		double[] presets;
		try {
			presets = new double[] {number(request.getPresetTime()), number(request.getPresetEQ()), number(request.getPresetMoney())};
		} catch (NumberFormatException e) {
			fail(reply, PlatformServer.ERR_PARAM, "预设值无效");
			return;
		}
		String bizStatus;
		if (charger == null || !charger.companyNum.equals(request.getCompanyNum())) {
			bizStatus = "2005";
		} else if (gun == null) {
			bizStatus = "2006";
		} else if (!"1".equals(charger.chargerStatus)) {
			bizStatus = "2004";
		} else if (gun.chargeStatus == 2) {
			bizStatus = "2003";
		} else if (gun.plugStatus == 0) {
			bizStatus = "2007";
		} else if (member.balance < server.seed.minStartBalance || member.balance < presets[2] * 100) {
			bizStatus = "2008";
		} else if (gun.chargeStatus != 0 || member.charging != null) {
			bizStatus = "2002";
			reply.setRetmsg(member.charging != null ? "您已有充电中的订单" : "该充电枪正在使用");
		} else {
			bizStatus = "0";
			Charging charging = new Charging();
			charging.orderId = server.newOrderId("C");
			charging.charger = charger;
			charging.gun = gun;
			charging.startMillis = System.currentTimeMillis();
			double full = server.seed.vehicle.batteryKwh * (100 - server.seed.vehicle.startSoc) / 100.0;
			double unit = charger.price + charger.serviceFee;
			// each preset given stops the charge when it is reached: hours, kWh, yuan
			double target = Math.min(full, member.balance / unit);
			if (presets[0] > 0) {
				target = Math.min(target, presets[0] * charger.power);
			}
			if (presets[1] > 0) {
				target = Math.min(target, presets[1]);
			}
			if (presets[2] > 0) {
				target = Math.min(target, presets[2] * 100 / unit);
			}
			charging.targetKwh = target;
			gun.chargeStatus = 1;
			member.charging = charging;
			reply.setOrderId(charging.orderId);
		}
		reply.setBizStatus(bizStatus);
	}

	private static double number(String value) {
		return StringUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
	}

	/** Energy charged by now: the charger's power over the time since the start, up to the target. */
	private static double energy(Charging charging, long now) {
		double hours = (now - charging.startMillis) / 3600000.0;
		return Math.min(charging.targetKwh, charging.charger.power * hours);
	}

	/** Ends the member's charge: a trade record, the cost taken from the e-card, the gun free again. */
	private Trade settle(Member member, long now) {
		Charging charging = member.charging;
		double kwh = energy(charging, now);
		Trade trade = new Trade();
		trade.orderid = charging.orderId;
		trade.charger = charging.charger;
		trade.gun = charging.gun;
		trade.beginTime = PlatformServer.time(charging.startMillis);
		trade.settleTime = PlatformServer.time(now);
		trade.money = Math.round(kwh * (charging.charger.price + charging.charger.serviceFee));
		trade.serviceFee = Math.round(kwh * charging.charger.serviceFee);
		trade.elecAmount = Math.round(kwh * 10);
		member.trades.add(0, trade);
		member.balance -= trade.money;
		Payment payment = new Payment();
		payment.orderid = trade.orderid;
		payment.channel = CHANNEL_VCARD;
		payment.transType = "1";
		payment.money = trade.money;
		payment.time = trade.settleTime;
		member.payments.add(0, payment);
		charging.gun.chargeStatus = 0;
		member.charging = null;
		return trade;
	}

	private void packet(PostPacketQuery request, RetPacketQuery reply, Member member) {
		Charging charging = member.charging;
		double kwh;
		long seconds;
		long left;
		Charger charger;
		if (charging != null && charging.orderId.equals(request.getOrderId())) {
			long now = System.currentTimeMillis();
			kwh = energy(charging, now);
			charger = charging.charger;
			seconds = (now - charging.startMillis) / 1000;
			left = Math.round((charging.targetKwh - kwh) / charger.power * 3600);
		} else {
			Trade trade = trade(member, request.getOrderId());
			if (trade == null) {
				fail(reply, PlatformServer.ERR_PARAM, "无此订单");
				return;
			}
			kwh = trade.elecAmount / 10.0;
			charger = trade.charger;
			seconds = Math.round(kwh / charger.power * 3600);
			left = 0;
		}
		int gained = (int) Math.round(kwh * 100 / server.seed.vehicle.batteryKwh);
		reply.setPrice(String.valueOf(charger.price));
		reply.setChargedAmount(String.valueOf(Math.round(kwh * 10)));
		reply.setMoney(String.valueOf(Math.round(kwh * (charger.price + charger.serviceFee))));
		reply.setChargingTime(String.valueOf(seconds));
		reply.setSurplusTime(String.valueOf(left));
		reply.setChargingSOC(String.valueOf(Math.min(100, server.seed.vehicle.startSoc + gained)));
		reply.setChargedSOC(String.valueOf(gained));
	}

	private static Trade trade(Member member, String orderId) {
		for (Trade trade : member.trades) {
			if (trade.orderid.equals(orderId)) {
				return trade;
			}
		}
		return null;
	}

	private void records(PostTradeRecords request, RetTradeRecords reply, Member member) {
		List<Trade> found = new ArrayList<>();
		for (Trade trade : member.trades) {
			boolean match = StringUtils.isEmpty(request.getOrderId()) ? (StringUtils.isEmpty(request.getStartTime())
					|| trade.settleTime.compareTo(request.getStartTime()) >= 0) && (StringUtils.isEmpty(request.getEndTime())
					|| trade.settleTime.compareTo(request.getEndTime()) <= 0) : trade.orderid.equals(request.getOrderId());
			if (match) {
				found.add(trade);
			}
		}
		List<Trade> page = page(found, request.getBeginIndex(), request.getRetCount());
		for (Trade trade : page) {
			RetTradeRecords.TradeRecord record = reply.new TradeRecord();
			record.setOrderid(trade.orderid);
			record.setCompanyNum(trade.charger.companyNum);
			record.setChargerSN(trade.charger.chargerSN);
			record.setGunId(String.valueOf(trade.gun.gunId));
			record.setChargeStatus("1");
			record.setBeginTime(trade.beginTime);
			record.setSettleTime(trade.settleTime);
			record.setStationId(String.valueOf(trade.charger.station.stationId));
			record.setStationName(trade.charger.station.stationName);
			record.setMoney(String.valueOf(trade.money));
			record.setServiceFee(String.valueOf(trade.serviceFee));
			record.setElecAmount(String.valueOf(trade.elecAmount));
			record.setOrderstatus("1");
			reply.addTradeRecord(record);
		}
		reply.setDataCount(String.valueOf(page.size()));
	}

	// ---- e-card, payments, top-up orders ----

	private void payVcard(PostPayVcard request, WebAPIBody reply, Member member) {
		long money;
		try {
			money = Long.parseLong(request.getMoney());
		} catch (NumberFormatException e) {
			money = -1;
		}
		if (money <= 0) {
			fail(reply, PlatformServer.ERR_PARAM, "金额无效");
		} else if (money > member.balance) {
			fail(reply, PlatformServer.ERR_PARAM, "余额不足");
		} else {
			member.balance -= money;
			Payment payment = new Payment();
			payment.orderid = server.newOrderId("V");
			payment.channel = StringUtils.isEmptyReplace(request.getChannel(), CHANNEL_VCARD);
			payment.transType = "1";
			payment.money = money;
			payment.time = PlatformServer.time(System.currentTimeMillis());
			member.payments.add(0, payment);
		}
	}

	private void payments(PostPaymentQuery request, RetPaymentQuery reply, Member member) {
		List<Payment> found = new ArrayList<>();
		for (Payment payment : member.payments) {
			if ((StringUtils.isEmpty(request.getType()) || payment.transType.equals(request.getType()))
					&& (StringUtils.isEmpty(request.getChannel()) || payment.channel.equals(request.getChannel()))) {
				found.add(payment);
			}
		}
		List<Payment> page = page(found, request.getStart(), request.getLimit());
		for (Payment payment : page) {
			RetPaymentQuery.TransInfo info = reply.new TransInfo();
			info.setOrderid(payment.orderid);
			info.setChannel(payment.channel);
			info.setTransType(payment.transType);
			info.setMoney(String.valueOf(payment.money));
			info.setUpdateTime(payment.time);
			reply.addTransInfo(info);
		}
		reply.setDataCount(String.valueOf(page.size()));
	}

	private void newOrder(PostGetOrder request, RetGetOrder reply, Member member) {
		long money;
		try {
			money = Long.parseLong(request.getMoney());
		} catch (NumberFormatException e) {
			money = -1;
		}
		if (money <= 0 || StringUtils.isEmpty(request.getChannel())) {
			fail(reply, PlatformServer.ERR_PARAM, money <= 0 ? "金额无效" : "请选择支付方式");
			return;
		}
		PayOrder order = new PayOrder();
		order.orderid = server.newOrderId("P");
		order.subject = StringUtils.isEmptyReplace(request.getSubject(), "电子卡充值");
		order.body = StringUtils.isEmptyReplace(request.getBody(), order.subject);
		order.channel = request.getChannel();
		order.money = money;
		order.orderstatus = "1011";
		order.createtime = PlatformServer.time(System.currentTimeMillis());
		member.orders.add(0, order);
		reply.setOrderId(order.orderid);
		reply.setChargestatus(order.orderstatus);
		reply.setChargedata(chargeData(order));
	}

	/** The charge object the payment client is given for an order. */
	private static String chargeData(PayOrder order) {
		Map<String, Object> charge = new LinkedHashMap<>();
		charge.put("id", "ch_" + order.orderid);
		charge.put("object", "charge");
		charge.put("order_no", order.orderid);
		charge.put("amount", order.money);
		charge.put("currency", "cny");
		charge.put("channel", order.channel);
		charge.put("subject", order.subject);
		charge.put("body", order.body);
		charge.put("paid", "1013".equals(order.orderstatus));
		return new Gson().toJson(charge);
	}

	private PayOrder order(Member member, String orderId, WebAPIBody reply) {
		for (PayOrder order : member.orders) {
			if (order.orderid.equals(orderId)) {
				return order;
			}
		}
		fail(reply, PlatformServer.ERR_PARAM, "无此订单");
		return null;
	}

	private void charge(PostGetCharge request, RetGetCharge reply, Member member) {
		PayOrder order = order(member, request.getOrderId(), reply);
		if (order == null) {
			return;
		}
		if ("1014".equals(order.orderstatus)) {
			fail(reply, PlatformServer.ERR_PARAM, "订单已取消");
			return;
		}
		if (!StringUtils.isEmpty(request.getChannel())) {
			order.channel = request.getChannel();
		}
		if ("1011".equals(order.orderstatus)) {
			order.orderstatus = "1012";
		}
		reply.setChargestatus(order.orderstatus);
		reply.setChargedata(chargeData(order));
	}

	private void orders(PostGetOrders request, RetGetOrders reply, Member member) {
		List<PayOrder> found = new ArrayList<>();
		for (PayOrder order : member.orders) {
			if ((StringUtils.isEmpty(request.getOrdertype()) || "1".equals(request.getOrdertype()))
					&& (StringUtils.isEmpty(request.getOrderstatus()) || order.orderstatus.equals(request.getOrderstatus()))) {
				found.add(order);
			}
		}
		List<PayOrder> page = page(found, request.getStart(), request.getLimit());
		for (PayOrder order : page) {
			RetGetOrders.PayOrderInfo info = reply.new PayOrderInfo();
			info.setOrderid(order.orderid);
			info.setSubject(order.subject);
			info.setBody(order.body);
			info.setOrdertype("1");
			info.setOrderstatus(order.orderstatus);
			info.setOrderno("ch_" + order.orderid);
			info.setChargecount(String.valueOf(order.money));
			info.setCreatetime(order.createtime);
			info.setOrdermoney(String.valueOf(order.money));
			reply.addPayOrderInfo(info);
		}
		reply.setDatacount(String.valueOf(page.size()));
	}
}
