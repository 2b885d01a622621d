"""Paths of the local news screens: a channel's types, the news of a type (paged, newest first) and
one news item, whose read count goes up by one each time it is opened."""
from server import model_of, page_of, ROUTES, DB, OK, ApiError, file_url, E_PARAM


def view(n, full=False):
    v = {"id": n["id"], "tid": n["tid"], "title": n["title"], "author": n["author"], "hits": str(n["hits"]),
         "createTime": n["createTime"], "paths": [file_url(x) for x in n["pics"]]}
    if full:
        v.update(content=n["content"], icon=file_url(n["pics"][0]) if n["pics"] else "")
    return v


def type_list(p):
    ch = next((c for c in DB["newsChannels"] if c["id"] == str(p.get("id") or "")), None)
    if ch is None:
        raise ApiError(E_PARAM, "栏目不存在")
    return OK, "成功", {"types": ch["types"]}


def new_list(p):
    tid = str(model_of(p).get("id") or "")
    if not tid:
        raise ApiError(E_PARAM, "参数不正确")
    rows = sorted((x for x in DB["news"] if x["tid"] == tid), key=lambda x: -x["createTime"])
    return OK, "成功", {"news": [view(x) for x in page_of(p, rows)]}


def new_detail(p):
    item = next((x for x in DB["news"] if x["id"] == str(p.get("id") or "") and x["tid"] == str(p.get("tid") or "")), None)
    if item is None:
        raise ApiError(E_PARAM, "资讯不存在")
    item["hits"] += 1
    return OK, "成功", {"newDetail": view(item, True)}


ROUTES.update({
    "/ldd/home/local/liveTypeList": type_list,
    "/ldd/home/local/newList": new_list,
    "/ldd/home/local/newDetail": new_detail,
})
