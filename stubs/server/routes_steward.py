"""Paths of the home-service screens: the member's service addresses (added, changed, deleted
through one path by opeType, and listed with whether another may be added); service items; service orders
(DB["serviceOrders"], the one order store: the radar's cancel in routes_home, the pick check in
routes_community and after-sales in routes_goods read it too), their bids, pay request, cancel, finish,
evaluation and complaints (DB["complaints"], stored by routes_neighbours); the answer to the app-rating
prompt (DB["appEvaluations"]; routes_main asks for the prompt until one is stored); the property fee. Data:
seed_steward.json (serviceVendors: who bids on which item; propertyFees: each member's fee bills)."""
import time
import uuid
from decimal import Decimal

from server import model_of, page_of, ROUTES, DB, OK, ApiError, member_by_token, E_PARAM

MAX_ADDRS = 5
FIELDS = ("label", "cityName", "addr", "addrLongitude", "addrLatitude", "buildingNo", "buildingUnitName",
          "buildingUnit", "doorplate")


def push_order_addr(p):
    member = member_by_token(p)
    m = model_of(p)
    addrs = DB.setdefault("pushOrderAddrs", [])
    mine = [a for a in addrs if a["memberId"] == member["id"]]
    op = str(m.get("opeType") or "")
    if op in ("UPDATE", "DELETE"):
        a = next((a for a in mine if a["id"] == str(m.get("id"))), None)
        if a is None:
            raise ApiError(E_PARAM, "服务地址不存在")
        if op == "DELETE":
            addrs.remove(a)
            return OK, "删除成功", {}
    elif op == "ADD":
        if len(mine) >= MAX_ADDRS:
            raise ApiError(E_PARAM, "最多添加%d个服务地址" % MAX_ADDRS)
        a = {"id": str(max([9000] + [int(x["id"]) for x in addrs]) + 1), "memberId": member["id"]}
    else:
        raise ApiError(E_PARAM, "opeType 不正确")
    if not str(m.get("buildingNo") or "").strip() or not str(m.get("doorplate") or "").strip():
        raise ApiError(E_PARAM, "请输入楼栋号和门牌号")
    name = str(m.get("addrName") or "")
    a.update({k: str(m.get(k) or "") for k in FIELDS}, communityName=name)
    # the saving screen sends addr with the community name joined on; the map screen joins the two itself and
    # reads the building part as buildNum, joined as the saving screen joins it for a bill
    a["addr"] = a["addr"][:len(a["addr"]) - len(name)] if a["addr"].endswith(name) else a["addr"]
    a["buildNum"] = a["buildingNo"] + a["buildingUnitName"] + (a["buildingUnit"] + "单元" if a["buildingUnit"] else "") \
        + a["doorplate"]
    if op == "ADD":
        addrs.append(a)
    return OK, "保存成功", {}


def search_push_order_addr(p):
    member = member_by_token(p)
    mine = [a for a in DB.get("pushOrderAddrs", []) if a["memberId"] == member["id"]]
    return OK, "成功", {"list": [{k: v for k, v in a.items() if k != "memberId"} for a in page_of(p, mine)],
                      "ableAdd": len(mine) < MAX_ADDRS}


# ---------------------------------------------------------------- service orders

E_ORDER = 10320      # the order's state does not allow this step
STATUS_DESC = {"10_NEW": "呼叫中", "13_ADV_UNPAY": "待支付", "16_ADV_PAID": "已支付定金", "17_BALANCE_UNPAY": "待支付尾款",
               "20_ONGOING": "服务中", "28_APPLY_FINISH": "待确认完成", "30_FINISH": "待评价", "50_COMMENTED": "已评价",
               "40_CANCEL": "已取消", "250_SER_CANCLE": "商家已取消"}
GROUPS = {"ORDER_IN_THE_CALL": ("10_NEW", "13_ADV_UNPAY", "14_UNPAY_FIX", "250_SER_CANCLE"),
          "ORDER_PROCESSING": ("16_ADV_PAID", "17_BALANCE_UNPAY", "20_ONGOING", "28_APPLY_FINISH"),
          "ORDER_EVALUATION": ("30_FINISH", "50_COMMENTED"), "ORDER_INVALID": ("40_CANCEL",)}
OPEN = GROUPS["ORDER_IN_THE_CALL"] + GROUPS["ORDER_PROCESSING"]
CAME = ("17_BALANCE_UNPAY", "20_ONGOING", "28_APPLY_FINISH", "30_FINISH", "50_COMMENTED")
REASONS = ["时间有变", "不需要了", "商家报价太高", "其他原因"]


def now_ms():
    return int(time.time() * 1000)


def service_item(item_id):
    for t in DB["serviceTypes"]:
        for item in t["itemList"]:
            if item["id"] == item_id:
                return item
    raise ApiError(E_PARAM, "服务不存在")


def vendor(company_id):
    return next((v for v in DB["serviceVendors"] if v["vendorCompanyId"] == company_id), {})


def my_order(member, oid):
    order = next((o for o in DB["serviceOrders"] if o.get("id") == str(oid or "") and o.get("memberId") == member["id"]), None)
    if order is None:
        raise ApiError(E_PARAM, "订单不存在")
    return order


def order_view(o):
    v = {k: o.get(k, "") for k in ("id", "orderNo", "status", "vendorServerId", "serverName", "itemName", "addr",
                                   "addrLongitude", "addrLatitude", "memberServerTime", "createTime", "vendorCompanyId",
                                   "companyName", "companyMobile", "realname", "cancelReason", "score", "remark",
                                   "maskOrPrior", "warrantyUnitStr", "afterServerInfo")}
    complaints = [c for c in DB["complaints"] if c["orderNo"] == o["id"]]
    open_ = any(not c.get("tipoffResult") for c in complaints)
    v.update(statusDesc=STATUS_DESC.get(o["status"], ""), serverNameStr=o.get("serverName", ""),
             addrInfo=o.get("addr", "") + o.get("addrInfo", ""), oldAddrInfo=o.get("addrInfo", ""),
             placeOrderType=o.get("placeOrderType") or "NORMAL", orderType=o.get("orderType") or "NORMAL",
             priceType=o.get("priceType") or "BID", hasCome="T" if o.get("hasCome") == "T" or o["status"] in CAME else "F",
             bidVendorListSize=str(len(o.get("bids", []))), createTime=o.get("createTime") or o["memberServerTime"],
             couldComplaint=("complainting" if open_ else "true") if o.get("vendorCompanyId") else "false",
             suspend="SUSPEND" if open_ else "", hasConclusion="true" if complaints and not open_ else "false",
             hasDeal="T" if complaints and not open_ else "F")
    return v


def items(p):
    """A service type's items, by its name (the steward tab's grid) or id (the housekeeper's tabs)."""
    name, kind = str(p.get("serverName") or ""), str(p.get("vendorServerType") or "")
    t = next((t for t in DB["serviceTypes"] if t["id"] == kind or t["serverTypeName"] == name), None)
    if t is None:
        raise ApiError(E_PARAM, "服务不存在")
    return OK, "成功", {"items": [dict(i, itemCode=i["id"], picDiskPath=i.get("picPath", "")) for i in t["itemList"]]}


def order_count(p):
    member = member_by_token(p)
    return OK, "成功", {"ongoingOrderCount": str(sum(1 for o in DB["serviceOrders"] if o.get("memberId") == member["id"]
                                                     and o["status"] in GROUPS["ORDER_PROCESSING"]))}


def add_order(p):
    """A new call: every vendor serving the item bids at once (only the invited one for a repeat order)."""
    member = member_by_token(p)
    m = model_of(p)
    item = service_item(str(m.get("vendorServerId") or ""))
    if not str(m.get("addrInfo") or "").strip():
        raise ApiError(E_PARAM, "请选择服务地址")
    if any(o.get("memberId") == member["id"] and o["vendorServerId"] == item["id"] and o["status"] in OPEN
           for o in DB["serviceOrders"]):
        raise ApiError(E_ORDER, "已有此类型服务，不可重复下单")
    invited = str(m.get("vendorCompanyId") or "")
    now = now_ms()
    when = str(m.get("serverTimeStr") or "")
    order = {"id": "SO%d" % (3000 + len(DB["serviceOrders"])), "memberId": member["id"], "orderNo": "SO%d" % now,
             "status": "10_NEW", "vendorServerId": item["id"], "serverName": item["serverName"],
             "itemName": item["itemName"], "mobile": member["mobile"], "addr": str(m.get("addr") or ""),
             "addrInfo": str(m["addrInfo"]), "addrLongitude": str(m.get("addrLongitude") or ""),
             "addrLatitude": str(m.get("addrLatitude") or ""), "memberServerTime": int(when) if when.isdigit() else now,
             "createTime": now, "placeOrderType": str(m.get("placeOrderType") or "NORMAL"),
             "orderType": "INVITE" if invited else "NORMAL"}
    order["bids"] = [{"id": uuid.uuid4().hex[:10], "vendorCompanyId": v["vendorCompanyId"], "bidPrice": v["bidPrice"],
                      "priceAdv": v["priceAdv"], "bidVendorStatusTemp": "UNCHECKED", "createTime": now}
                     for v in DB["serviceVendors"] if item["id"] in v["items"] and invited in ("", v["vendorCompanyId"])]
    DB["serviceOrders"].append(order)
    return OK, "下单成功", {"id": order["id"]}


def order_list(p):
    member = member_by_token(p)
    status = str(model_of(p).get("status") or "")
    # the 全部 tab asks with ORDER_IN_THE_CALL; its rows act on orders of every state (finish, evaluate, order again)
    group = sum(GROUPS.values(), ()) if status == "ORDER_IN_THE_CALL" else GROUPS.get(status)
    if group is None:
        raise ApiError(E_PARAM, "订单状态不正确")
    rows = sorted((o for o in DB["serviceOrders"] if o.get("memberId") == member["id"] and o["status"] in group),
                  key=lambda o: -int(o.get("createTime") or o["memberServerTime"]))
    return OK, "成功", {"page": {"list": [order_view(o) for o in page_of(p, rows)]}}


def bid_view(order, b):
    v = vendor(b["vendorCompanyId"])
    fix = order.get("priceType") == "FIX"
    return dict(b, vendorOrderId=order["id"], linkman=v.get("realname", order.get("realname", "")),
                serviceInfo=v.get("companyName", order.get("companyName", "")), companyMobile=v.get("companyMobile", ""),
                priceType=order.get("priceType") or "BID", priceTypeStr="一口价" if fix else "竞价",
                bidStatus=b["bidVendorStatusTemp"], vendorServerTime=order["memberServerTime"],
                vendorFinishTime=order.get("finishTime") or order["memberServerTime"] + 7200000,
                warrantyUnit="%d天" % order.get("warrantyDays", 90), afterServerInfo=order.get("afterServerInfo", ""))


def bid_vendor_list(p):
    """The calling order's bids; for an order in progress, the chosen one."""
    member = member_by_token(p)
    m = model_of(p)
    order = my_order(member, m.get("id"))
    bids = order.get("bids", [])
    if m.get("status") == "ORDER_PROCESSING":
        bids = [b for b in bids if b["bidVendorStatusTemp"] == "CHECKED"]
    return OK, "成功", {"page": [bid_view(order, b) for b in bids], "vendorOrderModel": order_view(order), "reasonList": REASONS}


def chang_vendor(p):
    member = member_by_token(p)
    m = model_of(p)
    order = my_order(member, m.get("id"))
    bid = next((b for b in order.get("bids", []) if b["id"] == str(m.get("bidId") or "")), None)
    if bid is None:
        raise ApiError(E_PARAM, "服务商不存在")
    if order["status"] != "10_NEW":
        raise ApiError(E_ORDER, "订单已选择服务商")
    v = vendor(bid["vendorCompanyId"])
    bid["bidVendorStatusTemp"] = "CHECKED"
    order.update(status="13_ADV_UNPAY", vendorCompanyId=v["vendorCompanyId"], companyName=v["companyName"],
                 realname=v["realname"], middleNumber=v["middleNumber"], companyMobile=v["companyMobile"])
    return OK, "选择成功", {}


def call_phone_member(p):
    """The privacy number of the order's vendor or of one of its bidders."""
    member = member_by_token(p)
    m = model_of(p)
    order = my_order(member, m.get("id"))
    company = str(m.get("vendorCompanyId") or "")
    if company != order.get("vendorCompanyId") and company not in [b["vendorCompanyId"] for b in order.get("bids", [])]:
        raise ApiError(E_PARAM, "商家不存在")
    return OK, "成功", {"middleNumber": order.get("middleNumber") or vendor(company)["middleNumber"]}


def step(p, allowed, message):
    member = member_by_token(p)
    order = my_order(member, model_of(p).get("id"))
    if order["status"] not in allowed:
        raise ApiError(E_ORDER, message)
    return order


def cancel_order(p):
    order = step(p, GROUPS["ORDER_IN_THE_CALL"] + ("16_ADV_PAID",), "订单当前状态不能取消")
    order.update(status="40_CANCEL", cancelReason=str(model_of(p).get("cancelReason") or ""))
    return OK, "订单已取消", {}


def confirm_vendor_has_come(p):
    order = step(p, ("16_ADV_PAID",), "订单当前状态不能确认上门")
    order.update(hasCome="T", status="17_BALANCE_UNPAY")
    return OK, "已确认商户上门", {}


def finish_order(p):
    order = step(p, ("20_ONGOING", "28_APPLY_FINISH"), "订单当前状态不能完成")
    order.update(status="30_FINISH", finishTime=now_ms(), warrantyDays=90, warrantyUnitStr=order.get("companyName", ""),
                 afterServerInfo="")
    return OK, "订单已完成", {}


def wechat_request(order_no):
    """The prepay answer the WeChat SDK takes (routes_neighbours' activity fee uses it too)."""
    return {"appid": "wx-stand-in", "partnerid": "1900000000", "prepayid": "wx" + order_no, "package": "Sign=WXPay",
            "noncestr": uuid.uuid4().hex, "timestamp": str(int(time.time())), "sign": uuid.uuid4().hex.upper()}


def generate_qr_code(p):
    """The pay request for a vendor order: the deposit (bid price) or the balance; the order stays unpaid."""
    member = member_by_token(p)
    m = model_of(p)
    order = my_order(member, m.get("objTabId"))
    bid = next((b for b in order.get("bids", []) if b["bidVendorStatusTemp"] == "CHECKED"), None)
    if bid is None or order["status"] not in ("13_ADV_UNPAY", "17_BALANCE_UNPAY"):
        raise ApiError(E_ORDER, "订单无需支付")
    amount = Decimal(bid["bidPrice"] if order["status"] == "13_ADV_UNPAY" else bid["priceAdv"])
    channel = str(m.get("payChannel") or "")
    if channel == "WECHAT":
        result = wechat_request(order["orderNo"])
    elif channel == "ALIPAY":
        result = {"resultMap": "out_trade_no=%s&total_amount=%.2f&subject=%s" % (order["orderNo"], amount, order["itemName"])}
    else:
        raise ApiError(E_PARAM, "不支持的支付方式")
    return OK, "成功", {"amnt": "%.2f" % amount, "resultMap": result}


def app_evaluation(p):
    """The member's answer to the app-rating prompt shown after finishing an order, stored as sent."""
    member = member_by_token(p)
    m = model_of(p)
    if str(m.get("isAppstoreOK")) not in ("0", "1"):
        raise ApiError(E_PARAM, "参数错误")
    DB.setdefault("appEvaluations", []).append(dict({k: str(m.get(k) or "") for k in (
        "versionNo", "triggerType", "appChannelType", "isAppstoreOK")}, memberId=member["id"], createTime=now_ms()))
    return OK, "成功", {}


def comment_order(p):
    member = member_by_token(p)
    m = model_of(p)
    score = str(m.get("score") or "")
    if score not in ("1", "2", "3", "4", "5"):
        raise ApiError(E_PARAM, "请选择评分")
    if m.get("orderId"):
        target = my_order(member, m["orderId"])
        if target["status"] != "30_FINISH":
            raise ApiError(E_ORDER, "订单不可评价")
        target.update(status="50_COMMENTED", maskOrPrior=str(m.get("priorType") or ""))
    else:
        target = next((a for a in DB["afterSales"] if a["id"] == str(m.get("orderAftersalesId") or "")
                       and my_order(member, a["vendorOrderId"])), None)
        if target is None or target["status"] != "50_MEMBER_FINISH":
            raise ApiError(E_ORDER, "订单不可评价")
        target["status"] = "60_COMMENTED"
    target.update(score=score, remark=str(m.get("remark") or ""))
    return OK, "评价成功", {}


def comment_content(p):
    order = my_order(member_by_token(p), model_of(p).get("orderId"))
    if order["status"] != "50_COMMENTED":
        raise ApiError(E_ORDER, "订单尚未评价")
    return OK, "成功", {"result": {"score": order["score"], "remark": order.get("remark", "")}}


def complaint_orders(p):
    """Orders the member may complain about: those a vendor took."""
    member = member_by_token(p)
    rows = [order_view(o) for o in DB["serviceOrders"] if o.get("memberId") == member["id"] and o.get("vendorCompanyId")]
    return OK, "成功", {"page": {"list": page_of(p, rows)}}


def complaint_results(p):
    member = member_by_token(p)
    oid = str(model_of(p).get("orderId") or "")
    rows = [{"id": c["id"], "createTime": c["time"], "memberId": c["memberId"],
             "content": c["remark"], "tipoffType": c.get("compObject", ""), "module": c.get("orderSource", ""),
             "tipoffResult": c.get("tipoffResult") or "处理中"}
            for c in reversed(DB["complaints"]) if c["memberId"] == member["id"] and c["orderNo"] == oid]
    return OK, "成功", {"page": {"list": page_of(p, rows)}}


def search_vendor_count(p):
    """Where the vendors serving the item are (the map shows one mark each)."""
    member_by_token(p)
    item = service_item(str(model_of(p).get("vendorServerId") or ""))
    return OK, "成功", {"count": [{"addrLongitude": v["addrLongitude"], "addrLatitude": v["addrLatitude"]}
                                for v in DB["serviceVendors"] if item["id"] in v["items"]]}


# ---------------------------------------------------------------- property fee, paid from the member's balance

def fee_of(member_id):
    fee = next((f for f in DB["propertyFees"] if f["memberId"] == member_id), None)
    if fee is None:
        raise ApiError(E_PARAM, "暂无可缴物业费")
    return fee


def payment_info(p):
    import routes_my
    me = member_by_token(p)
    fee = fee_of(me["id"])
    family = routes_my.family_info(p)[2]
    return OK, "成功", dict(family, list=fee["bills"], addrdetails=fee["addrdetails"], cityType=fee["cityType"],
                            isOrgStatus=fee["isOrgStatus"], paymentinfo={"memberId": me["id"], "orgName": fee["orgName"],
                                                                         "amntRest": routes_my.account(me["id"])["amntRest"]})


def save_payment(p):
    import routes_my
    mid, year = str(p.get("memberId") or ""), str(p.get("bizYear") or "")
    fee = fee_of(mid)
    bill = next((b for b in fee["bills"] if b["bizYear"] == year), None)
    if bill is None or str(p.get("bizType")) != "PROPERTY":
        raise ApiError(E_PARAM, "没有该年度的物业费")
    if fee["isOrgStatus"] != "T":
        raise ApiError(E_ORDER, "您的小区未被物业公司认领，暂无法缴费")
    a = routes_my.account(mid)
    amount = Decimal(bill["bizvalue"])
    if Decimal(a["amntRest"]) < amount:
        raise ApiError(E_ORDER, "余额不足")
    a["amntRest"] = routes_my.money(Decimal(a["amntRest"]) - amount)
    a["capital"].insert(0, {"remark": "%s年物业费" % year, "amnt": routes_my.money(-amount), "createTime": now_ms()})
    fee["bills"].remove(bill)
    return OK, "缴费成功", {"amntRest": a["amntRest"]}


ROUTES.update({
    "/community/items": items,
    "/member/order/orderCount": order_count,
    "/member/order/addOrder": add_order,
    "/member/order/getOrderList": order_list,
    "/member/order/bidVendorList": bid_vendor_list,
    "/member/order/changVendor": chang_vendor,
    "/member/order/getCallPhoneMember": call_phone_member,
    "/member/order/cancelOrder": cancel_order,
    "/member/order/comfirmVendorHasCome": confirm_vendor_has_come,
    "/member/order/finishOrder": finish_order,
    "/ldd/pay/api/generateQRCode": generate_qr_code,
    "/ldd/member/mallEvaluation": app_evaluation,
    "/member/order/commmentOrder": comment_order,
    "/member/order/commentContent": comment_content,
    "/member/order/getComplaintOrderList": complaint_orders,
    "/member/order/getMemberComplaintResultList": complaint_results,
    "/member/order/searchVendorCount": search_vendor_count,
    "/notify/paymentInfo": payment_info,
    "/notify/savePayment": save_payment,
})


ROUTES.update({
    "/member/order/addPushOrderAddr": push_order_addr,
    "/member/order/searchPushOrderAddr": search_push_order_addr,
})
