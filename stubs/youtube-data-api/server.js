// Replacement for the YouTube Data API v3, which can't be had here (no dependencies).
// GET /youtube/v3/videos?part=...&id=a,b,c&key=... answers with the catalog's items for the ids
// asked, in that order, each naming a thumbnail that GET /thumbnails/<id>.png serves (one
// placeholder image for all).
// Usage: node server.js [catalog.json] [port]
const fs = require('fs');
const http = require('http');
const path = require('path');

const catalogFile = process.argv[2] || path.join(__dirname, 'catalog.json');
const port = Number(process.argv[3] || 8089);
const catalog = new Map(JSON.parse(fs.readFileSync(catalogFile, 'utf8')).items.map((item) => [item.id, item]));
const thumbnail = fs.readFileSync(path.join(__dirname, 'thumbnail.png'));

http.createServer((req, res) => {
  const url = new URL(req.url, `http://${req.headers.host}`);
  if (url.pathname === '/youtube/v3/videos') {
    const ids = (url.searchParams.get('id') || '').split(',').filter((id) => catalog.has(id));
    const items = ids.map((id) => {
      const item = structuredClone(catalog.get(id));
      item.snippet.thumbnails = { medium: { url: `${url.origin}/thumbnails/${id}.png`, width: 160, height: 90 } };
      return item;
    });
    res.writeHead(200, { 'Content-Type': 'application/json; charset=UTF-8' });
    res.end(JSON.stringify({ kind: 'youtube#videoListResponse', items, pageInfo: { totalResults: items.length, resultsPerPage: items.length } }));
  } else if (url.pathname.startsWith('/thumbnails/')) {
    res.writeHead(200, { 'Content-Type': 'image/png' });
    res.end(thumbnail);
  } else {
    res.writeHead(404);
    res.end();
  }
}).listen(port, () => console.log(`YouTube Data API replacement on port ${port}: ${catalog.size} videos from ${catalogFile}`));
