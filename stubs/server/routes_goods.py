"""Goods (electronBusiness: products, pickup points, orders, pay, QR code and its write-off, refund) and after-sales paths of the
backend stand-in, loaded by server.py; data in seed_goods.json. Payment is not rebuilt: an order made through
payCartPrdPre stays 100_UNPAID (its QR code answers errorCode 0); a free gift (takeGift) is 200_PAID at once."""
import json
import time
import uuid

from server import model_of, page_view, ROUTES, DB, OK, ApiError, E_PARAM, require, member_by_token, file_url
from routes_steward import wechat_request

E_GOODS = 20001      # sold out, not enough stock, not refundable, not allowed in this state
NOT_PAID = 0         # generateQrCode: the order is not paid yet (the pay-result page shows its tip)


def now_ms():
    return int(time.time() * 1000)


# ---------------------------------------------------------------- products and pickup points

def product(pid):
    prd = next((g for g in DB["ebProducts"] if g["id"] == pid), None)
    if prd is None:
        raise ApiError(E_PARAM, "商品不存在")
    return prd


def spec_owner(spec_id):
    for prd in DB["ebProducts"]:
        for s in prd["specs"]:
            if s["id"] == spec_id:
                return prd, s
    raise ApiError(E_PARAM, "商品规格不存在")


def product_view(prd):
    return {"id": prd["id"], "prdName": prd["prdName"], "gaugeMaskGift": prd["gift"], "content": prd["content"],
            "lable": prd["lable"], "subTitle": prd["subTitle"], "isShow": "1",
            "mainPicPath0": file_url(prd["picFile"]), "bannerList": [file_url(f) for f in prd["bannerFiles"]],
            "mainbkgPicPath0": file_url(prd["bkgFiles"][0]), "mainbkgPicPath1": file_url(prd["bkgFiles"][1]),
            "priceMin": "%.2f" % min(s["price"] for s in prd["specs"])}


def pickup_groups(prd):
    groups = []
    for point in (pt for pt in DB["ebPickupPoints"] if pt["id"] in prd["pickupIds"]):
        group = next((g for g in groups if g["districtName"] == point["districtName"]), None)
        if group is None:
            group = {"districtName": point["districtName"], "select": False, "addrModelList": []}
            groups.append(group)
        group["addrModelList"].append({k: point[k] for k in ("id", "addr", "contacts", "contactsTel")})
    return groups


def prd_list(p):
    member_by_token(p)
    return OK, "成功", {"page": page_view(p, [product_view(g) for g in DB["ebProducts"]])}


def prd_is_sold_out(p):
    member_by_token(p)
    prd = product(str(model_of(p).get("ebPrdId") or ""))
    if sum(s["stock"] for s in prd["specs"]) <= 0:
        raise ApiError(E_GOODS, "该商品已售罄")
    return OK, "成功", {}


def take_detail(p):
    member_by_token(p)
    prd = product(str(model_of(p).get("id") or ""))
    specs = [{"id": s["id"], "specName": s["specName"], "picPath": file_url(prd["picFile"]), "price": s["price"],
              "num": str(s["stock"])} for s in prd["specs"]]
    return OK, "成功", {"specList": specs, "ebExpressFeeModels": DB["ebExpressFees"], "addrList": pickup_groups(prd)}


def addr_list(p):
    member_by_token(p)
    return OK, "成功", {"addrList": pickup_groups(product(str(model_of(p).get("id") or "")))}


# ---------------------------------------------------------------- orders

def district(district_id):
    for prov in DB["ebExpressFees"]:
        for city in prov["lowList"]:
            for dist in city["lowList"]:
                if dist["addrId"] == district_id:
                    return prov, city, dist
    raise ApiError(E_PARAM, "请选择城市")


def pickup_point(addr_id):
    point = next((pt for pt in DB["ebPickupPoints"] if pt["id"] == addr_id), None)
    if point is None:
        raise ApiError(E_PARAM, "请选择领取地点")
    return point


def new_order(member, prd, lines, express, fee, pay_channel, status, status_desc):
    """lines: [(spec, num)]; express: (addr, contacts, tel) or a pickup point."""
    goods = sum(s["price"] * n for s, n in lines)
    order = {"id": uuid.uuid4().hex[:12], "memberId": member["id"], "ebOrderNo": "EB%d" % now_ms(),
             "prdId": prd["id"], "createTime": now_ms(), "payChannelStr": pay_channel, "status": status,
             "statusDesc": status_desc, "expressIs": isinstance(express, tuple), "expressFee": fee,
             "expressCode": "0", "expressName": "", "amntTtl": round(goods, 2), "amnt": round(goods + fee, 2),
             "lines": [{"id": s["id"], "specName": s["specName"], "price": s["price"], "num": str(n)} for s, n in lines]}
    if order["expressIs"]:
        order.update(addr=express[0], contacts=express[1], contactsTel=express[2], addrId="")
    else:
        order.update(addr=express["addr"], contacts=express["contacts"], contactsTel=express["contactsTel"],
                     addrId=express["id"], takeTimeHour=express["takeTimeHour"],
                     takeTimeDate=time.strftime("%Y-%m-%d", time.localtime(time.time() + 86400)))
    DB.setdefault("ebOrders", []).append(order)
    return order


def order_view(o):
    prd = product(o["prdId"])
    view = {k: o.get(k, "") for k in ("id", "ebOrderNo", "prdId", "addr", "contacts", "contactsTel", "createTime",
                                      "payChannelStr", "status", "statusDesc", "takeTimeDate", "takeTimeHour",
                                      "expressIs", "expressFee", "expressCode", "expressName", "amnt")}
    view.update(prdName=prd["prdName"], mainPicPath0=file_url(prd["picFile"]), price="%.2f" % o["lines"][0]["price"],
                num=sum(int(l["num"]) for l in o["lines"]), amntTtl="%.2f" % o["amntTtl"],
                couldRefund=o["status"] == "200_PAID" and not prd["gift"], prdIsTake=o["status"] == "600_FINISH",
                ebOrderDtlModelList=o["lines"])
    return view


def my_order(p, member):
    oid = str(model_of(p).get("id") or "")
    order = next((o for o in DB.get("ebOrders", []) if o["id"] == oid and o["memberId"] == member["id"]), None)
    if order is None:
        raise ApiError(E_PARAM, "订单不存在")
    return order


def pay_prd_pre(p):
    member = member_by_token(p)
    model, attach = model_of(p), model_of(p, "attach")
    ids = [x for x in str(attach.get("ebPrdSpecIds") or "").split(",") if x]
    nums = [x for x in str(attach.get("nums") or "").split(",") if x]
    if not ids or len(ids) != len(nums) or not all(n.isdigit() and int(n) > 0 for n in nums):
        raise ApiError(E_PARAM, "请输入购买个数")
    lines = [(spec_owner(i)[1], int(n)) for i, n in zip(ids, nums)]
    prd = spec_owner(ids[0])[0]
    for spec, n in lines:
        if spec_owner(spec["id"])[0] is not prd:
            raise ApiError(E_PARAM, "一次只能购买同一商品")
        if spec["stock"] < n:
            raise ApiError(E_GOODS, "%s库存不足" % spec["specName"])
    channel = str(attach.get("payType") or "")
    if channel not in ("WECHAT", "ALIPAY"):
        raise ApiError(E_PARAM, "不支持的支付方式")
    if model.get("expressIs") in (True, "true"):
        addr, contacts, tel = require(model, "addr", "contacts", "contactsTel")
        prov, city, dist = district(str(model.get("districtId") or ""))
        # a city named as its province (上海市) is written once, as the order screen shows the district
        place = (city["name"] if city["name"] == prov["name"] else prov["name"] + city["name"]) + dist["name"]
        order = new_order(member, prd, lines, (place + addr, contacts, tel),
                          city["fee"], "", "100_UNPAID", "待支付")
    else:
        order = new_order(member, prd, lines, pickup_point(str(attach.get("addrId") or "")), 0.0, "", "100_UNPAID",
                          "待支付")
    order["payChannelStr"] = "微信支付" if channel == "WECHAT" else "支付宝支付"
    if channel == "WECHAT":
        result = wechat_request(order["id"])
    else:
        result = {"resultMap": "out_trade_no=%s&total_amount=%.2f&subject=%s" % (order["ebOrderNo"], order["amnt"],
                                                                                 prd["prdName"])}
    return OK, "成功", {"orderId": order["id"], "resultMap": result}


def take_gift(p):
    member = member_by_token(p)
    prd, spec = spec_owner(str(model_of(p).get("id") or ""))
    if not prd["gift"]:
        raise ApiError(E_GOODS, "该商品需购买")
    point = pickup_point(str(model_of(p, "attach").get("addrId") or ""))
    if any(o["memberId"] == member["id"] and o["prdId"] == prd["id"] for o in DB.get("ebOrders", [])):
        raise ApiError(E_GOODS, "您已领取过该物品")
    if spec["stock"] <= 0:
        raise ApiError(E_GOODS, "该商品已售罄")
    spec["stock"] -= 1
    order = new_order(member, prd, [(spec, 1)], point, 0.0, "免费领取", "200_PAID", "待领取")
    return OK, "领取成功", {"orderId": order["id"]}


def take_code(order):
    return "EBTAKE:%s:%s" % (order["ebOrderNo"], order["id"])


def generate_qr_code(p):
    order = my_order(p, member_by_token(p))
    if order["status"] == "100_UNPAID":
        return NOT_PAID, "订单尚未支付", {}
    return OK, "成功", {"qrCodeInfo": take_code(order), "ebOrder": order_view(order)}


def verification_eb(p):
    """The write-off of a scanned pickup code: a paid order's goods are handed over."""
    member_by_token(p)
    code = str(model_of(p).get("qrCodeInfo") or "")
    order = next((o for o in DB.get("ebOrders", []) if take_code(o) == code), None)
    if order is None:
        raise ApiError(E_PARAM, "核销码无效")
    if order["status"] != "200_PAID":
        raise ApiError(E_GOODS, "该订单不能核销")
    order.update(status="600_FINISH", statusDesc="已领取")
    return OK, "核销成功", {}


def order_list(p):
    member = member_by_token(p)
    rows = sorted((o for o in DB.get("ebOrders", []) if o["memberId"] == member["id"]), key=lambda o: -o["createTime"])
    return OK, "成功", {"page": page_view(p, [order_view(o) for o in rows])}


def order_detail(p):
    return OK, "成功", {"ebOrder": order_view(my_order(p, member_by_token(p)))}


# ---------------------------------------------------------------- refund

def eb_refund(p):
    member = member_by_token(p)
    model = model_of(p)
    reason, contact, tel, oid = require(model, "refundReason", "contact", "contactTel", "ebOrderId")
    order = my_order({"model": {"id": oid}}, member)
    pics = [str(model.get("refundPicPath%d" % i) or "") for i in range(5)]
    if not pics[0]:
        raise ApiError(E_PARAM, "请上传图片")
    if not order_view(order)["couldRefund"]:
        raise ApiError(E_GOODS, "该订单不能申请退款")
    order.update(status="300_APPLY_REFUND", statusDesc="退款申请中")
    order["refund"] = {"refundReason": reason, "contact": contact, "contactTel": tel, "createTime": now_ms(),
                       "refundPicPaths": [x for x in pics if x],
                       "refundStatusModels": [{"statusDesc": "提交申请", "desc": reason, "hasPass": True},
                                              {"statusDesc": "商家审核", "desc": "等待商家审核", "hasPass": False},
                                              {"statusDesc": "退款完成", "desc": "", "hasPass": False}]}
    return OK, "退款申请已提交", {}


def eb_refund_detail(p):
    order = my_order(p, member_by_token(p))
    if "refund" not in order:
        raise ApiError(E_PARAM, "没有退款记录")
    return OK, "成功", {"refundDetail": dict(order_view(order), **order["refund"])}


def help_file(p):
    member_by_token(p)
    url = str(p.get("file") or "")
    if not url:
        raise ApiError(E_PARAM, "缺少参数 file")
    return OK, "上传成功", {"path": url}


# ---------------------------------------------------------------- after-sales of service orders

TOP_DESC = {"10_APPLY": "售后申请中", "20_AGREE": "商家已同意，等待上门", "30_REJECT": "商家已拒绝",
            "40_VENDOR_FINISH": "商家已完成，请确认", "50_MEMBER_FINISH": "已完成，待评价", "60_COMMENTED": "已评价",
            "INVALID": "已过保修期"}
GROUPS = {"ORDER_PROCESSING": ("10_APPLY", "20_AGREE", "40_VENDOR_FINISH"),
          "ORDER_EVALUATION": ("50_MEMBER_FINISH", "60_COMMENTED"), "ORDER_INVALID": ("30_REJECT", "INVALID")}
OPEN = GROUPS["ORDER_PROCESSING"]


def vendor_orders():
    """The finished service orders (routes_steward's store): the ones after-sales can take."""
    return [o for o in DB["serviceOrders"] if o.get("status") in ("30_FINISH", "50_COMMENTED")]


def vendor_order(oid, member):
    order = next((o for o in vendor_orders() if o["id"] == oid and o["memberId"] == member["id"]), None)
    if order is None:
        raise ApiError(E_PARAM, "订单不存在")
    return order


def in_warranty(order):
    order.setdefault("finishTime", now_ms() - order["finishDaysAgo"] * 86400000)
    return now_ms() < order["finishTime"] + order["warrantyDays"] * 86400000


def vendor_view(order):
    view = {k: order[k] for k in ("id", "orderNo", "itemName", "serverName", "companyName", "vendorCompanyId",
                                  "realname", "addrInfo", "memberServerTime", "warrantyUnitStr", "afterServerInfo")}
    view["appliedAfterSales"] = any(a["vendorOrderId"] == order["id"] for a in DB["afterSales"])
    return view


def after_row(a, order):
    row = {k: a[k] for k in ("id", "aftersalesNo", "status", "createTime", "afterServerInfo", "vendorServerTime",
                             "rejectReason")}
    row.update(vendorOrderId=order["id"], memberId=order["memberId"], orderNo=order["orderNo"],
               topStatusDesc=TOP_DESC[a["status"]], vendorOrderModel=vendor_view(order))
    return row


def after_rows(member):
    """Every row the member's lists can show: after-sales records, and each order without an open one
    (CAN_APPLY while in warranty, else INVALID)."""
    rows = []
    for order in (o for o in vendor_orders() if o["memberId"] == member["id"]):
        records = sorted((a for a in DB["afterSales"] if a["vendorOrderId"] == order["id"]), key=lambda a: -a["createTime"])
        rows += [after_row(a, order) for a in records]
        if not any(a["status"] in OPEN + ("50_MEMBER_FINISH",) for a in records):
            status = "" if in_warranty(order) else "INVALID"  # in_warranty also sets finishTime
            rows.append({"id": "", "aftersalesNo": "", "status": status, "createTime": order["finishTime"],
                         "afterServerInfo": "", "vendorServerTime": 0, "rejectReason": "",
                         "vendorOrderId": order["id"], "memberId": member["id"], "orderNo": order["orderNo"],
                         "topStatusDesc": TOP_DESC.get(status, "可申请售后"), "vendorOrderModel": vendor_view(order)})
    return sorted(rows, key=lambda r: -r["createTime"])


def after_sales_list(p):
    """model.status: a list (CAN_APPLY, ORDER_PROCESSING, ORDER_EVALUATION, ORDER_INVALID); the detail screen
    sends orderAftersalesId (a record) or id (a vendor order) with its mode."""
    member = member_by_token(p)
    model = model_of(p)
    status = str(model.get("status") or "")
    rows = after_rows(member)
    if status == "CAN_APPLY":
        rows = [r for r in rows if r["status"] == ""]
    elif status in GROUPS:
        rows = [r for r in rows if r["status"] in GROUPS[status]]
    if model.get("orderAftersalesId"):
        rows = [r for r in rows if r["id"] == model["orderAftersalesId"]]
    elif model.get("id"):
        rows = [r for r in rows if r["vendorOrderId"] == model["id"]]
    return OK, "成功", {"page": page_view(p, rows)}


def apply_after_order(p):
    member = member_by_token(p)
    order = vendor_order(str(model_of(p).get("vendorOrderId") or ""), member)
    if not in_warranty(order):
        raise ApiError(E_GOODS, "订单已过保修期")
    if any(a["vendorOrderId"] == order["id"] and a["status"] in OPEN for a in DB["afterSales"]):
        raise ApiError(E_GOODS, "该订单的售后正在处理中")
    DB["afterSales"].append({"id": uuid.uuid4().hex[:12], "vendorOrderId": order["id"],
                             "aftersalesNo": "AS%d" % now_ms(), "status": "10_APPLY", "createTime": now_ms(),
                             "afterServerInfo": "", "vendorServerTime": 0, "rejectReason": ""})
    return OK, "售后申请已提交", {}


def update_after_order(p):
    member = member_by_token(p)
    model = model_of(p)
    aid, status = require(model, "id", "status")
    record = next((a for a in DB["afterSales"] if a["id"] == aid), None)
    if record is None or vendor_order(record["vendorOrderId"], member) is None:
        raise ApiError(E_PARAM, "售后订单不存在")
    if status != "50_MEMBER_FINISH" or record["status"] != "40_VENDOR_FINISH":
        raise ApiError(E_GOODS, "当前状态不能确认完成")
    record["status"] = status
    return OK, "已确认完成", {}


def after_sales_history(p):
    member = member_by_token(p)
    order = vendor_order(str(model_of(p).get("id") or ""), member)
    rows = [after_row(a, order) for a in sorted((a for a in DB["afterSales"] if a["vendorOrderId"] == order["id"]),
                                                key=lambda a: -a["createTime"])]
    return OK, "成功", {"page": page_view(p, rows)}


ROUTES.update({
    "/member/electronBusiness/getEbPrdList": prd_list,
    "/member/electronBusiness/prdIsSoldOut": prd_is_sold_out,
    "/member/electronBusiness/takeDetail": take_detail,
    "/member/electronBusiness/getAddrList": addr_list,
    "/member/electronBusiness/payCartPrdPre": pay_prd_pre,
    "/member/electronBusiness/takeGift": take_gift,
    "/member/electronBusiness/generateQrCode": generate_qr_code,
    "/member/electronBusiness/verificationEb": verification_eb,
    "/member/electronBusiness/orderList": order_list,
    "/member/electronBusiness/orderDetail": order_detail,
    "/member/electronBusiness/EbRefund": eb_refund,
    "/member/electronBusiness/ebRefundDetail": eb_refund_detail,
    "/ldd/help/helpfile": help_file,
    "/member/order/getAfterSalesOrderList": after_sales_list,
    "/member/order/applyAfterOrder": apply_after_order,
    "/member/order/updateAfterOrder": update_after_order,
    "/member/order/getAfterSalesOrderHistory": after_sales_history,
})
