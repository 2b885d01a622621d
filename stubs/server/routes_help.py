"""Paths of the neighbourhood help screens: help items (released, edited, listed for everyone and
per state for their owner, ended), their messages, likes and reports. helpStatus: 2 in review, 3 approved
(open), 4 ended, 5 refused; a released or edited item goes back to review."""
import time
from server import model_of, page_of, ROUTES, DB, OK, ApiError, require, member_by_token, file_url, E_PARAM

MONTH_LIMIT = 5  # items a member may release per month
REQ_TYPES = {"1": ("2", "3", "4", "5"), "2": ("2", "5"), "3": ("3",), "4": ("4",)}
REVIEW = {"2": "W", "3": "T", "4": "T", "5": "F"}


def now():
    return int(time.time() * 1000)


def item(iid):
    it = next((h for h in DB["helpItems"] if h["id"] == str(iid)), None)
    if it is None:
        raise ApiError(E_PARAM, "帮帮不存在")
    return it


def pic(path):
    return path if "://" in path else file_url(path)


def item_view(h):
    v = {k: h[k] for k in ("id", "memberId", "itemTitle", "itemContent", "scopeType", "cityName", "communityName",
                           "mobile", "validDays", "helpStatus", "reviewRemark")}
    for i in range(4):
        v["itemPicPath%d" % i] = pic(h["pics"][i]) if i < len(h["pics"]) else ""
    owner = next((m for m in DB["members"] if m["id"] == h["memberId"]), {})
    v.update(createTime=str(h["createTime"]), endTime=str(h["endTime"]), reviewStatus=REVIEW[h["helpStatus"]],
             statusStr={"2": "审核中", "3": "进行中", "4": "已结束", "5": "审核未通过"}[h["helpStatus"]],
             nickname=owner.get("nickname", ""), realname=owner.get("realname", ""), sex=owner.get("sex", ""),
             memberMobile=owner.get("mobile", ""), avatar_path=file_url(owner.get("avatarFile")))
    return v


def msg_view(m):
    who = next((x for x in DB["members"] if x["id"] == m["memberId"]), {})
    return {"id": m["id"], "helpItemId": m["helpItemId"], "memberId": m["memberId"], "postContent": m["postContent"],
            "createTime": m["createTime"], "avatarPath": file_url(who.get("avatarFile")), "sex": who.get("sex", ""),
            "nickname": who.get("nickname", ""), "realname": who.get("realname", ""), "mobile": who.get("mobile", "")}


def help_list(p):
    """Open items of everyone, newest first."""
    member_by_token(p)
    rows = sorted((h for h in DB["helpItems"] if h["helpStatus"] == "3"), key=lambda h: -h["createTime"])
    return OK, "成功", {"helpItemList": [item_view(h) for h in page_of(p, rows)]}


def member_help_list(p):
    member = member_by_token(p)
    states = REQ_TYPES.get(str(model_of(p).get("reqType") or "1"))
    if states is None:
        raise ApiError(E_PARAM, "reqType 不正确")
    rows = sorted((h for h in DB["helpItems"] if h["memberId"] == member["id"] and h["helpStatus"] in states),
                  key=lambda h: -h["createTime"])
    return OK, "成功", {"helpItemList": [item_view(h) for h in page_of(p, rows)]}


def details(p, own):
    member = member_by_token(p)
    h = item(model_of(p).get("id"))
    if own and h["memberId"] != member["id"]:
        raise ApiError(E_PARAM, "不是您发布的帮帮")
    msgs = sorted((m for m in DB["helpMsgs"] if m["helpItemId"] == h["id"]), key=lambda m: -m["createTime"])
    return OK, "成功", {"helpItem": item_view(h), "HelpMsgList": {"list": [msg_view(m) for m in page_of(p, msgs)],
                                                                 "total": len(msgs)}}


def sub_help_msg(p):
    member = member_by_token(p)
    m = model_of(p)
    h = item(m.get("helpItemId"))
    text = str(m.get("postContent") or "").strip()
    if not text:
        raise ApiError(E_PARAM, "留言内容不能为空")
    if h["helpStatus"] != "3":
        raise ApiError(E_PARAM, "该帮帮当前不能留言")
    DB["helpMsgs"].append({"id": str(8001 + len(DB["helpMsgs"])), "helpItemId": h["id"], "memberId": member["id"],
                           "postContent": text, "createTime": now()})
    return OK, "留言成功", {}


def released_this_month(member):
    start = time.localtime()
    first = time.mktime((start.tm_year, start.tm_mon, 1, 0, 0, 0, 0, 0, -1)) * 1000
    return sum(1 for h in DB["helpItems"] if h["memberId"] == member["id"] and h["createTime"] >= first)


def init_help(p):
    member = member_by_token(p)
    return OK, "成功", {"HelpCurMonthCnt": str(MONTH_LIMIT - released_this_month(member))}


def fill(h, m):
    title, content = str(m.get("itemTitle") or "").strip(), str(m.get("itemContent") or "").strip()
    if not title or not content:
        raise ApiError(E_PARAM, "标题和内容不能为空")
    pics = [str(m.get("itemPicPath%d" % i) or "") for i in range(4)]
    if not pics[0]:
        raise ApiError(E_PARAM, "请上传图片")
    days = int(str(m.get("validDays") or "0") or 0)
    if not 1 <= days <= 7 or m.get("scopeType") not in ("COMMUNITY", "CITY"):
        raise ApiError(E_PARAM, "有效时间或投放范围不正确")
    h.update(itemTitle=title, itemContent=content, pics=[x for x in pics if x], scopeType=m["scopeType"],
             mobile=str(m.get("mobile") or ""), validDays=str(days), helpStatus="2", reviewRemark="",
             endTime=now() + days * 86400000)


def sub_help(p):
    member = member_by_token(p)
    if released_this_month(member) >= MONTH_LIMIT:
        raise ApiError(E_PARAM, "本月发布次数已用完")
    addr = next((a for a in DB.get("memberAddrs", []) if a["memberId"] == member["id"]), None)
    c = next((c for c in DB.get("addrCommunities", []) if addr and c["id"] == addr["communityId"]), {})
    h = {"id": str(7001 + len(DB["helpItems"])), "memberId": member["id"], "createTime": now(),
         "cityName": "上海市" if c else "", "communityName": c.get("communityName", "")}
    fill(h, model_of(p))
    DB["helpItems"].append(h)
    return OK, "发布成功，等待审核", {"id": h["id"]}


def edit_help(p):
    member = member_by_token(p)
    h = item(model_of(p).get("id"))
    if h["memberId"] != member["id"] or h["helpStatus"] not in ("2", "5"):
        raise ApiError(E_PARAM, "该帮帮不能修改")
    fill(h, model_of(p))
    return OK, "修改成功，等待审核", {}


def end_help(p):
    member = member_by_token(p)
    h = item(model_of(p).get("id"))
    if h["memberId"] != member["id"] or h["helpStatus"] != "3":
        raise ApiError(E_PARAM, "该帮帮不能结束")
    h.update(helpStatus="4", endTime=now())
    return OK, "已结束", {}


def help_file(p):
    member_by_token(p)
    path = str(p.get("file") or "")
    if "://" not in path:
        raise ApiError(E_PARAM, "请上传图片")
    return OK, "成功", {"path": path}


def like(p):
    """A like on one message of an item."""
    member = member_by_token(p)
    msg = next((m for m in DB["helpMsgs"] if m["id"] == str(model_of(p).get("id"))), None)
    if msg is None:
        raise ApiError(E_PARAM, "留言不存在")
    likes = msg.setdefault("likes", [])
    if member["id"] not in likes:
        likes.append(member["id"])
    return OK, "成功", {"likeCnt": len(likes)}


def report(p):
    member = member_by_token(p)
    m = model_of(p)
    h = item(m.get("reportedHelpItemId"))
    DB["helpReports"].append({"memberId": member["id"], "helpItemId": h["id"],
                              "helpItemMsgId": str(m.get("reportedHelpItemMsgId") or "")})
    return OK, "举报成功", {}


ROUTES.update({
    "/ldd/help/helplist": help_list,
    "/ldd/help/memberhelplist": member_help_list,
    "/ldd/help/helpdetails": lambda p: details(p, False),
    "/ldd/help/memberhelpdetails": lambda p: details(p, True),
    "/ldd/help/subhelpmsg": sub_help_msg,
    "/ldd/help/inithelp": init_help,
    "/ldd/help/subhelp": sub_help,
    "/ldd/help/subupdatehelp": edit_help,
    "/ldd/help/memberhelpend": end_help,
    "/ldd/help/helpfile": help_file,
    "/ldd/help/subhelpreview": like,
    "/ldd/im_tipoff/saveHelpImTipoff": report,
})
