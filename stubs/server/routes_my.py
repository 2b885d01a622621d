"""Paths of the "me" tab of the backend stand-in, loaded by server.py: the tab itself (profile, balance,
points, grade, server-made menus), money (balance, records, transfers, family funds), feedback, occupations,
the avatar (a system one or an uploaded picture), bills, and the change limits of the home address (kept beside routes_account's address paths). Data: seed_my.json (myMembers join the
members at start, myAddrCommunities the addrCommunities, myMemberAddrs the memberAddrs; myAccounts holds each member's balance and records, newest first)."""
import time
from decimal import Decimal, InvalidOperation

from server import DB, E_PARAM, FILES, OK, ROUTES, ApiError, file_url, member_by_token, page_of, page_view, require

E_MONEY = 20001      # transfer refused: amount, payee or balance


def my_db():
    if not DB.get("_myJoined"):
        known = {m["id"] for m in DB["members"]}
        DB["members"].extend(m for m in DB.get("myMembers", []) if m["id"] not in known)
        DB["addrCommunities"].extend(DB.get("myAddrCommunities", []))
        DB["memberAddrs"].extend(DB.get("myMemberAddrs", []))
        DB["_myJoined"] = True
    return DB


my_db()


def account(mid):
    return my_db()["myAccounts"].setdefault(mid, {"amntRest": "0.00", "capital": [], "adTaskLog": [],
                                                   "transfers": []})


def money(v):
    return "%.2f" % Decimal(v)


def family_of(member):
    fid = member.get("memberFamilyId")
    return [m for m in my_db()["members"] if fid and m.get("memberFamilyId") == fid]


def family_money(m):
    return money(sum(Decimal(account(f["id"])["amntRest"]) for f in family_of(m) if f["id"] != m["id"]))


def account_details(p):
    m = member_by_token(p)
    a = account(m["id"])
    return OK, "成功", {"member": {"id": m["id"], "amntRest": a["amntRest"]}, "familyAmnt": family_money(m),
                        "memberCapitalDtlModelList": a["capital"][:3], "adTaskLogList": a["adTaskLog"][:3],
                        "transferList": a["transfers"][:3]}


def capital_more(p):
    return OK, "成功", {"memberCapitalDtlModelList": page_view(p, account(member_by_token(p)["id"])["capital"])}


def price_more(p):
    return OK, "成功", {"adTaskLogList": page_view(p, account(member_by_token(p)["id"])["adTaskLog"])}


def transfer_details(p):
    return OK, "成功", {"transferList": page_view(p, account(member_by_token(p)["id"])["transfers"])}


def name_of(m):
    return m.get("realname") or m.get("nickname") or m["mobile"]


def transfer(p):
    me = member_by_token(p)
    model = p.get("model") or {}
    to_id, price = str(model.get("toMemberId") or ""), str(model.get("price") or "").strip()
    try:
        amount = Decimal(price)
    except InvalidOperation:
        raise ApiError(E_PARAM, "请输入正确的金额")
    if amount <= 0 or amount != amount.quantize(Decimal("0.01")):
        raise ApiError(E_MONEY, "请输入正确的金额")
    to = next((m for m in my_db()["members"] if m["id"] == to_id), None)
    if to is None or to["id"] == me["id"]:
        raise ApiError(E_MONEY, "收款人不存在")
    mine, theirs = account(me["id"]), account(to["id"])
    if Decimal(mine["amntRest"]) < amount:
        raise ApiError(E_MONEY, "余额不足")
    now = int(time.time() * 1000)
    mine["amntRest"] = money(Decimal(mine["amntRest"]) - amount)
    theirs["amntRest"] = money(Decimal(theirs["amntRest"]) + amount)
    mine["transfers"].insert(0, {"remark": "转账给%s" % name_of(to), "amnt": money(-amount), "createTime": now})
    theirs["transfers"].insert(0, {"remark": "%s转入" % name_of(me), "amnt": money(amount), "createTime": now})
    return OK, "转账成功", {"amntRest": mine["amntRest"]}


def family_info(p):
    me = member_by_token(p)
    rows = [{"id": m["id"], "name": m.get("realname", ""), "mobile": m["mobile"],
             "avatarPath": file_url(m.get("avatarFile")), "familyRole": profile(m)["familyRole"] or m.get("familyRole", ""),
             "me": "T" if m["id"] == me["id"] else "F", "amntRest": account(m["id"])["amntRest"]}
            for m in family_of(me)]
    total = sum(Decimal(r["amntRest"]) for r in rows)
    # the list ends with a summary entry, as the family-funds and fee screens read it: the other members' sum
    rows.append({"id": me["id"], "me": "T", "amntRest": family_money(me)})
    return OK, "成功", {"memberModelList": rows, "familySumAmnt": money(total)}


def save_feedback(p):
    m = member_by_token(p)
    model = p.get("model") or {}
    content = str(model.get("content") or "")
    if not content:
        raise ApiError(E_PARAM, "请输入你的意见")
    my_db().setdefault("myFeedback", []).append({"memberId": m["id"], "mobile": model.get("mobile", ""),
                                                  "content": content, "sysVersion": model.get("sysVersion", ""),
                                                  "createTime": int(time.time() * 1000)})
    return OK, "提交成功", {}


def occupations(p):
    member_by_token(p)
    return OK, "成功", {"occupations": my_db()["myOccupations"]}


def head_portrait_init(p):
    member_by_token(p)
    return OK, "成功", {"memberReserveList": [[file_url(n) for n in group] for group in my_db()["myAvatars"]]}


def avatar_answer(m, name):
    m["avatarFile"] = name
    return OK, "头像已更换", {"avatarPath": file_url(name)}


def head_portrait_sys(p):
    m = member_by_token(p)
    name = str((p.get("model") or {}).get("avatarPath") or "").rsplit("/", 1)[-1]
    if name not in [n for group in my_db()["myAvatars"] for n in group]:
        raise ApiError(E_PARAM, "请选择系统头像")
    return avatar_answer(m, name)


def head_portrait_file(p):
    m = member_by_token(p)
    name = str(p.get("file") or "").rsplit("/", 1)[-1]
    if name not in FILES:
        raise ApiError(E_PARAM, "请选择图片")
    return avatar_answer(m, name)


def profile(m):
    return my_db()["myProfiles"].setdefault(m["id"], {"birthday": "", "maritalStatus": "", "education": "",
                                                      "familyRole": "", "careerIds": "", "occupationIds": "",
                                                      "occupationChangeCnt": 0})


def pick(tree_rows, ids, key, name):
    """The rows of a (nested) list whose id is among the comma-joined ids, in the order given."""
    flat = {}

    def walk(rows):
        for r in rows:
            flat[r.get(key) or r.get("id")] = r
            walk(r.get("occupations") or r.get("career") or [])
    walk(tree_rows)
    return [{key: i, name: flat[i].get("occupationName") or flat[i].get("name")}
            for i in ids.split(",") if i in flat]


def personal_index(p):
    m = member_by_token(p)
    pr, d = profile(m), my_db()
    return OK, "成功", {
        "member": {"loginName": m["mobile"], "nickname": m.get("nickname", ""), "avatarPath": file_url(m.get("avatarFile")),
                   "familyRole": pr["familyRole"], "occupationChangeCnt": str(pr["occupationChangeCnt"])},
        "memberInfo": {"realname": m.get("realname", ""), "birthday": pr["birthday"], "sex": m.get("sex", ""),
                       "maritalStatus": pr["maritalStatus"], "education": pr["education"]},
        "memberAddr": {}, "imGroupModel": {"groupNames": ""}, "occupationMaxChangeCnt": "3",
        "sexMap": d["mySexMap"], "maritalMap": d["myMaritalMap"], "educationMap": d["myEducationMap"],
        "familyRoleMap": d["myFamilyRoleMap"], "sysCareerList": d["myCareers"],
        "memberCareerList": [{"careerId": r["careerId"], "careerName": r["careerName"]}
                             for r in pick(d["myCareers"], pr["careerIds"], "careerId", "careerName")],
        "occupationList": pick(d["myOccupations"], pr["occupationIds"], "occupationId", "occupationName")}


def update_member_info(p):
    m = member_by_token(p)
    model, pr, d = p.get("model") or {}, profile(m), my_db()
    realname = str(model.get("realname") or "").strip()
    if len(realname) < 2:
        raise ApiError(E_PARAM, "姓名不能少于2个字")
    for key, table in (("sex", "mySexMap"), ("maritalStatus", "myMaritalMap"), ("education", "myEducationMap"),
                       ("familyRole", "myFamilyRoleMap")):
        if str(model.get(key) or "") not in d[table]:
            raise ApiError(E_PARAM, "缺少参数 %s" % key)
    occupations = ",".join(i for i in str(model.get("occupationIds") or "").split(",") if i)
    changed = pr["occupationIds"] not in ("", occupations)
    if changed:
        pr["occupationChangeCnt"] += 1
    pr.update(birthday=str(model.get("birthday") or ""), maritalStatus=model["maritalStatus"], familyRole=model["familyRole"],
              education=model["education"], occupationIds=occupations,
              careerIds=",".join(i for i in str(model.get("careerIds") or "").split(",") if i))
    m.update(realname=realname, nickname=str(model.get("nickname") or "").strip() or m.get("nickname", ""),
             sex=model["sex"])
    if model.get("avatarPath"):
        m["avatarFile"] = str(model["avatarPath"]).rsplit("/", 1)[-1]
    # leaving an occupation circle is only reported when the member was in one (none here have an IM group)
    avatar = file_url(m.get("avatarFile"))
    return OK, "保存成功", {"data": {"occupationChange": "0", "sex": m["sex"], "avatarPath": avatar}}


def grade_of(m):
    """The grade whose point range holds the member's points, stored back (sign-ins add points)."""
    points = int(m.get("totalPoint") or 0)
    reached = [g["grade"] for g in my_db()["myGrades"] if int(g["pointBgn"]) <= points]
    m["grade"] = reached[-1] if reached else ""
    return m["grade"]


def me_index(p):
    m = member_by_token(p)
    d = my_db()
    unread = [x for x in d.get("memberMessages", []) if x["memberId"] == m["id"] and x["isRead"] == "F"]
    member = {k: m.get(k, "") for k in ("id", "memberFamilyId", "nickname", "realname", "sex", "reviewStatus",
                                        "totalPoint")}
    member.update(loginName=m["mobile"], avatarPath=file_url(m.get("avatarFile")),
                  grade=grade_of(m), amntRest=account(m["id"])["amntRest"], homeMoney=family_money(m),
                  isMsg="1" if unread else "0", sysMsgCount=str(len(unread)),
                  signInStatus="1" if d.get("signIns", {}).get(m["id"]) == time.strftime("%Y-%m-%d") else "0")
    menus = {key: [{"title": i["title"], "gotoPage": i["gotoPage"], "url": file_url(i.get("page"))} for i in rows]
             for key, rows in d["myMenus"].items()}
    return OK, "成功", dict(menus, member=member, promoUrl=file_url(d["myPromoPage"]))


def member_grade(p):
    m = member_by_token(p)
    return OK, "成功", {"member": {"grade": grade_of(m), "totalPoint": m.get("totalPoint", "")},
                        "gradeList": my_db()["myGrades"], "grade": file_url("grade_rule.png")}


def newest_first(rows):
    return sorted(rows, key=lambda r: r["createTime"], reverse=True)


def order_bills(p):
    """管家账单 (asked for as "paid"): the member's service orders with a payment, the deposit (the chosen bid's
    price) and, once the vendor has come and the order went on, the balance."""
    from routes_steward import CAME
    m = member_by_token(p)
    rows = []
    for o in DB["serviceOrders"]:
        bid = next((b for b in o.get("bids", []) if b["bidVendorStatusTemp"] == "CHECKED"), None)
        if o.get("memberId") == m["id"] and bid and o["status"] in ("16_ADV_PAID",) + CAME:
            balance = o["status"] not in ("16_ADV_PAID", "17_BALANCE_UNPAY")
            paid = Decimal(bid["bidPrice"]) + (Decimal(bid["priceAdv"]) if balance else 0)
            rows.append({"serverName": o["serverName"], "itemName": o["itemName"], "orderNo": o["orderNo"],
                         "createTime": o.get("createTime") or o["memberServerTime"], "amntStr": money(paid)})
    return OK, "成功", {"list": page_of(p, newest_first(rows))}


def activity_bills(p):
    m = member_by_token(p)
    rows = [{k: b[k] for k in ("title", "orderNo", "createTime", "amntStr")}
            for b in my_db()["myActivityBills"] if b["memberId"] == m["id"]]
    return OK, "成功", {"page": page_view(p, newest_first(rows))}


_addr_details, _reg_addr = ROUTES["/ldd/home/memberaddrdetails"], ROUTES["/ldd/member/regAddr"]


def addr_changes(m):
    return my_db()["myAddrChanges"].setdefault(m["id"], {"times": 0, "updateTime": 0})


def addr_details(p):
    """routes_account's address text, with its community and the limits on changing it."""
    code, message, resp = _addr_details(p)
    m, rule = member_by_token(p), my_db()["myAddrRule"]
    a = next(a for a in DB["memberAddrs"] if a["memberId"] == m["id"])
    changes = addr_changes(m)
    resp.update(communityName=next(c["communityName"] for c in DB["addrCommunities"] if c["id"] == a["communityId"]),
                memberIsAdmin=m.get("memberIsAdmin", "F"), memberAddrChangeIntervalDays=rule["intervalDays"],
                memberAddrChangeMaxCnt=rule["maxCnt"], memberInfoChangeTimes=changes["times"],
                memberAddrUpdateTime=changes["updateTime"], systemTime=int(time.time() * 1000),
                memberAddrUpdateMsg="住址每%d天可变更一次，最多变更%d次，已变更%d次" % (
                    rule["intervalDays"] + 1, rule["maxCnt"], changes["times"]))
    return code, message, resp


def reg_addr(p):
    """routes_account's address save; replacing an address on file counts as a change."""
    m = member_by_token(p)
    had = any(a["memberId"] == m["id"] for a in DB["memberAddrs"])
    result = _reg_addr(p)
    if had:
        changes = addr_changes(m)
        changes.update(times=changes["times"] + 1, updateTime=int(time.time() * 1000))
    return result


def member_status(p):
    """Review state of the member's home address (asked before paying the fee); the other communities of its
    district for a rejected one to pick from. An address on a plate (a community others name as their plateId) is
    MASKED: the member picks the precise community from maskList."""
    m = member_by_token(p)
    a = next((a for a in DB.get("memberAddrs", []) if a["memberId"] == m["id"]), {})
    c = next((c for c in DB.get("addrCommunities", []) if c["id"] == a.get("communityId")), {})
    masks = [x for x in DB.get("addrCommunities", []) if c and x.get("plateId") == c["id"]]
    status = "MASKED" if masks else "T" if a and m.get("reviewStatus") == "1" else "0"
    return OK, "成功", {
        "memberAddr": {"addrReviewStatus": status, "addrConfirmState": status, "communityName": c.get("communityName", ""),
                       "buildingNo": a.get("buildingNo", ""), "buildingUnit": a.get("buildingUnit", ""),
                       "doorplate": a.get("doorplate", "")},
        "communitys": [{"id": x["id"], "communityName": x["communityName"]} for x in DB.get("addrCommunities", [])
                       if c and x["districtId"] == c["districtId"] and x["id"] != c["id"]],
        "maskList": [{"id": x["id"], "communityName": x["communityName"]} for x in masks]}


ROUTES.update({
    "/ldd/home/index": me_index,
    "/member/order/checkMemberStatus": member_status,
    "/ldd/home/memberaddrdetails": addr_details,
    "/ldd/member/regAddr": reg_addr,
    "/ldd/personalinfo/personFunds": order_bills,
    "/ldd/activity/walletDetail": activity_bills,
    "/ldd/home/membergrade": member_grade,
    "/ldd/personalinfo/index": personal_index,
    "/ldd/personalinfo/updatememberinfo": update_member_info,
    "/ldd/home/accountdetails": account_details,
    "/ldd/home/accountdetailscapitalmore": capital_more,
    "/ldd/home/accountdetailspricemore": price_more,
    "/ldd/home/transferdetails": transfer_details,
    "/ldd/member/transfer": transfer,
    "/notify/paymentFamilyInfo": family_info,
    "/ldd/feeback/savememberfeeback": save_feedback,
    "/ldd/personalinfo/loading_occupations": occupations,
    "/ldd/home/memberHeadPortraitInit": head_portrait_init,
    "/ldd/home/memberHeadPortraitSys": head_portrait_sys,
    "/ldd/home/memberHeadPortraitFile": head_portrait_file,
})
