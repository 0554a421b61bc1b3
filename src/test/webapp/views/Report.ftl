<html>
<head><title>Report</title></head>
<body>The report, for any role that is logged in</body>
</html>
