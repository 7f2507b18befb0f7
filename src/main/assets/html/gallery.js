/*
 * The gallery pages' script. The Java side (the bridge "obj") answers each page's start call with
 * one of the request calls below; they ask the gallery server for a list of items, show the
 * thumbnails and call the bridge back: item taps, profiles, follows, likes and further pages.
 * byIndex (set by the ItemsFragment pages) opens items by their place in the list, not by id.
 */
var byIndex = false, shown = 0, base = '', nextPage = null, owners = {};

function arg(v) {
    return v === null || v === undefined || v === 'null' ? '' : encodeURIComponent(v);
}

function fetchList(path, done) {
    obj.showDialog();
    var x = new XMLHttpRequest();
    x.onreadystatechange = function () {
        if (x.readyState != 4) return;
        obj.removeDialog();
        if (x.status == 200) done(JSON.parse(x.responseText));
        else obj.log('request failed: ' + path);
    };
    x.open('GET', obj.getServerUrl() + path, true);
    x.send();
}

function showItems(reply, append, limit, more) {
    var box = document.getElementById('items');
    if (!append) { box.innerHTML = ''; shown = 0; }
    base = reply.base;
    if (typeof obj.setBaseURL == 'function') obj.setBaseURL(base);
    var json = [];
    for (var i = 0; i < reply.items.length; i++) {
        var item = reply.items[i], key = byIndex ? shown++ : item.id;
        json.push(JSON.stringify({ id: item.id, url: item.url, small: item.small }));
        var cell = document.createElement('div');
        cell.className = 'item';
        cell.id = 'item_' + item.id;
        cell.innerHTML = '<img src="' + base + item.small + '" onclick="obj.openGalleryItem(' + key + ')"/>';
        if (document.body.className == 'network' && item.user) {
            cell.innerHTML += '<a onclick="obj.likeGalleryItem(' + item.id + ',' + item.user_id + ')">Like</a> '
                + '<a onclick="openOwner(' + item.id + ')">' + (item.user.uname || '') + '</a>';
            owners[item.id] = item.user;
        }
        box.appendChild(cell);
    }
    if (typeof obj.setJSON == 'function' && json.length > 0) obj.setJSON(json.join(','), !append);
    nextPage = reply.items.length >= limit ? more : null;
    document.getElementById('more').style.display = nextPage ? 'block' : 'none';
}

function openOwner(id) {
    var user = owners[id];
    obj.openItemUserProfile(user.id, user.uname, user.avatar, user.profile_url, user.name);
}

function loadMore() {
    if (nextPage) nextPage();
}

/* items_fragment: all public items; the page itself asks for the further pages. */
function requestItems(sort, size, safe, limit, offset) {
    offset = offset || 0;
    fetchList('items?sort=' + arg(sort) + '&safe=' + arg(safe) + '&offset=' + offset + '&limit=' + limit, function (reply) {
        showItems(reply, offset > 0, limit, function () { requestItems(sort, size, safe, limit, offset + Number(limit)); });
    });
}

function requestItemsByTag(app, key, users, ids, type, privacy, a, b, offset, limit, flag, sort, dir, tag, last, searchTag, append, safe, size) {
    fetchList('items/tag?users=' + arg(users) + '&privacy=' + arg(privacy) + '&tag=' + arg(decodeURIComponent(tag || ''))
        + '&sort=' + arg(sort) + '&safe=' + arg(safe) + '&offset=' + arg(offset) + '&limit=' + limit, function (reply) {
        showItems(reply, append, Number(limit), function () { obj.getMorePublicItems(); });
    });
}

function requestSearchItems(type, term, offset, limit, append, size, ids) {
    fetchList('items/search?type=' + arg(type) + '&term=' + term + '&users=' + arg(ids) + '&offset=' + offset + '&limit=' + limit, function (reply) {
        if (!reply.users) return showItems(reply, append, Number(limit), function () { obj.getMoreSearchItems(); });
        var box = document.getElementById('items');
        box.innerHTML = '';
        for (var i = 0; i < reply.users.length; i++) {
            var u = reply.users[i], args = u.id + ",'" + u.uname + "','" + u.name + "','" + u.avatar + "','" + u.profile_url + "'";
            box.innerHTML += '<div id="user_' + u.id + '">' + u.uname + ' <a onclick="obj.openUserProfile(' + args + ')">Profile</a>'
                + ' <a onclick="obj.openSearchUserPhotos(' + u.id + ')">Photos</a>'
                + (u.followed ? '' : ' <a class="follow" onclick="obj.followUser(' + args + ')">Follow</a>') + '</div>';
        }
    });
}

function requestItemsForNetwork(app, key, users, exclude, type, privacy, offset, limit, flag, dir, append, x, size, y) {
    fetchList('items/network?users=' + arg(users) + '&exclude=' + arg(exclude) + '&offset=' + arg(offset) + '&limit=' + limit, function (reply) {
        obj.setReloadData(false);
        showItems(reply, append, Number(limit), function () { obj.getMoreNetworkItems(); });
    });
}

function loadItem(width, url) {
    document.getElementById('items').innerHTML = '<img width="' + width + '" src="' + url + '"/>';
}

function noRegisteredUser() {
    obj.removeDialog();
    document.getElementById('items').innerHTML = 'No photos yet.';
}

function followUserSuccess(id) {
    var row = document.getElementById('user_' + id);
    if (row && row.querySelector('.follow')) row.querySelector('.follow').style.display = 'none';
}

function itemLiked(id) {
    var cell = document.getElementById('item_' + id);
    if (cell) cell.className = 'item liked';
}

function reload() {
    obj.setReloadData(false);
    obj.getNetworkItemRequestParams();
}

function detectOrientation(orientation) {
    document.body.setAttribute('data-orientation', orientation);
}

function lineFix(width, height, orientation) {
    detectOrientation(orientation);
}
