"""Paths of the "me" tab (issue 13) of the backend stand-in, loaded by server.py: money (balance, records,
transfers, family funds), feedback, occupations and system avatars. Data: seed_my.json (myMembers join the
members at start; myAccounts holds each member's balance and records, newest first)."""
import time
from decimal import Decimal, InvalidOperation

from server import DB, E_PARAM, OK, ROUTES, ApiError, file_url, member_by_token, require

E_MONEY = 20001      # transfer refused: amount, payee or balance


def my_db():
    if not DB.get("_myJoined"):
        known = {m["id"] for m in DB["members"]}
        DB["members"].extend(m for m in DB.get("myMembers", []) if m["id"] not in known)
        DB["_myJoined"] = True
    return DB


my_db()


def account(mid):
    return my_db()["myAccounts"].setdefault(mid, {"amntRest": "0.00", "capital": [], "adTaskLog": [],
                                                   "transfers": []})


def money(v):
    return "%.2f" % Decimal(v)


def page_of(rows, p):
    page, size = int(p.get("page") or 1), int(p.get("pageSize") or 10)
    return {"list": rows[(page - 1) * size:page * size], "page": page, "pageSize": size, "total": len(rows)}


def family_of(member):
    fid = member.get("memberFamilyId")
    return [m for m in my_db()["members"] if fid and m.get("memberFamilyId") == fid]


def account_details(p):
    m = member_by_token(p)
    a = account(m["id"])
    family = sum(Decimal(account(f["id"])["amntRest"]) for f in family_of(m) if f["id"] != m["id"])
    return OK, "成功", {"member": {"id": m["id"], "amntRest": a["amntRest"]}, "familyAmnt": money(family),
                        "memberCapitalDtlModelList": a["capital"][:3], "adTaskLogList": a["adTaskLog"][:3],
                        "transferList": a["transfers"][:3]}


def capital_more(p):
    return OK, "成功", {"memberCapitalDtlModelList": page_of(account(member_by_token(p)["id"])["capital"], p)}


def price_more(p):
    return OK, "成功", {"adTaskLogList": page_of(account(member_by_token(p)["id"])["adTaskLog"], p)}


def transfer_details(p):
    return OK, "成功", {"transferList": page_of(account(member_by_token(p)["id"])["transfers"], p)}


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
    # the list ends with the asker's own summary entry, as the family-funds and fee screens read it
    rows.append({"id": me["id"], "me": "T", "amntRest": account(me["id"])["amntRest"]})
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
        m["avatarPath"], m["avatarFile"] = model["avatarPath"], None
    # leaving an occupation circle is only reported when the member was in one (none here have an IM group)
    avatar = m.get("avatarPath") or file_url(m.get("avatarFile"))
    return OK, "保存成功", {"data": {"occupationChange": "0", "sex": m["sex"], "avatarPath": avatar}}


def member_grade(p):
    m = member_by_token(p)
    return OK, "成功", {"member": {"grade": m.get("grade", ""), "totalPoint": m.get("totalPoint", "")},
                        "gradeList": my_db()["myGrades"], "grade": file_url("grade_rule.png")}


def newest_first(rows):
    return sorted(rows, key=lambda r: r["createTime"], reverse=True)


def order_bills(p):
    m = member_by_token(p)
    status = str((p.get("model") or {}).get("status") or "")
    rows = [{k: b[k] for k in ("serverName", "itemName", "orderNo", "createTime", "amntStr")}
            for b in my_db()["myOrderBills"] if b["memberId"] == m["id"] and (not status or b["status"] == status)]
    return OK, "成功", {"list": page_of(newest_first(rows), p)["list"]}


def activity_bills(p):
    m = member_by_token(p)
    rows = [{k: b[k] for k in ("title", "orderNo", "createTime", "amntStr")}
            for b in my_db()["myActivityBills"] if b["memberId"] == m["id"]]
    return OK, "成功", {"page": page_of(newest_first(rows), p)}


ROUTES.update({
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
})
